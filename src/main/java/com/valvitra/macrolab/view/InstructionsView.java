/*
 * Shows a title label and an instruction label from an inflated layout, and lets layout XML set
 * their text and one shared text colour through styled attributes. The title can also be read and
 * written through the Titled methods.
 */
package com.valvitra.macrolab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitra.macrolab.R;
import com.valvitra.macrolab.list.Titled;

public class InstructionsView extends RelativeLayout implements Titled {

    private final TextView mTitle;
    private final TextView mInstruction;

    public InstructionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, since both lookups below search the children it adds.
        inflate(context, R.layout.instructions_view, this);
        mTitle = (TextView) findViewById(R.id.title);
        mInstruction = (TextView) findViewById(R.id.instruction);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InstructionsView);

            // One text colour applies to both labels.
            if (a.hasValue(R.styleable.InstructionsView_textColor)) {
                // The fallback value is never used here, because the read only happens when the
                // attribute is present.
                int textColor = a.getInteger(R.styleable.InstructionsView_textColor, 0xFFFFFF);
                mTitle.setTextColor(textColor);
                mInstruction.setTextColor(textColor);
            }
            if (a.hasValue(R.styleable.InstructionsView_instruction)) {
                setInstructionText(a.getString(R.styleable.InstructionsView_instruction));
            }
            if (a.hasValue(R.styleable.InstructionsView_title)) {
                setTitle(a.getString(R.styleable.InstructionsView_title));
            }
            // Returns the typed array to the framework; its attributes must not be read after
            // this.
            a.recycle();
        }
    }

    public void setInstructionText(String instruction) {
        mInstruction.setText(instruction);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public String getTitle() {
        // Reads back whatever the label currently shows, including text set from XML.
        return mTitle.getText().toString();
    }

}
