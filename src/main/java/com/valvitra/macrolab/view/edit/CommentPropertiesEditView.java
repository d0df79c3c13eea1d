/*
 * Edits a comment command's text through one text field, copying the text between the two without
 * change.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.widget.EditText;

import com.valvitra.macro.cmd.Comment;
import com.valvitra.macrolab.R;

public class CommentPropertiesEditView extends AbstractPropertiesEditView<Comment> {

    private final EditText mCommentInput = (EditText) findViewById(R.id.comment_input);

    public CommentPropertiesEditView(Context context) {
        super(context, R.layout.comment_properties_edit_view);
    }

    @Override
    public void applyChangesToCommand() {
        // Takes the field's text as typed, including an empty string.
        mCommand.setComment(mCommentInput.getText().toString());
    }

    @Override
    public void applyCommand(Comment command) {
        mCommentInput.setText(command.getComment());
    }
}
