/*
 * Produces wrappers for Comment commands. Each is paired with a CommentPropertiesEditView, the
 * comment icon and the comment texts.
 */
package com.valvitra.macrolab.macro.command;

import android.content.Context;

import com.valvitra.macro.cmd.Comment;
import com.valvitra.macrolab.R;
import com.valvitra.macrolab.macro.CommandWrapper;
import com.valvitra.macrolab.view.edit.CommentPropertiesEditView;

public class CommentCommandWrapperFactory extends AbstractCommandWrapperFactory {

    public CommentCommandWrapperFactory(Context context) {
        super(context);
        // Setting the icon before the properties view does no harm here, because no command exists
        // yet for the view to receive.
        setIconId(R.drawable.icon_comment);
        setPropertiesView(new CommentPropertiesEditView(context));
        setDescription(context.getResources().getString(R.string.comment_desc));
        setShortDescription(context.getResources().getString(R.string.comment_short_desc));
    }

    @Override
    public CommandWrapper createFromBytes(byte[] bytes) {
        // The Comment built from the bytes becomes the current command and reaches the properties
        // view before create runs.
        setMacroCommand(new Comment(bytes));
        return create();
    }
}
