/*
 * A labelled seek bar with a value label and an editable number field kept in step with it,
 * configured from XML attributes or setters. Moving the bar formats the position as a plain
 * integer, a fraction of the maximum or a rounded percent into both the label and the field, then
 * forwards the event to an optional outside listener; typing in the field parses the text back
 * into a position. In signed mode the bar's lower half stands for negative values, offset by half
 * the maximum rounded up, which getProgress removes. setProgress ignores positions below a minimum
 * and the labels skip them.
 */
package com.valvitra.macrolab.view.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvitra.macrolab.R;
import com.valvitra.macrolab.list.Titled;

public class PropertySeekBar extends RelativeLayout implements Titled {
    private final TextView mTitleTextView;
    private final TextView mValueTextView;
    private final SeekBar mSeekBar;
    private final EditText mValueEditText;

    /**
     * Lowest raw position that setProgress accepts and the labels show; compared before any signed
     * offset.
     */
    private int mMin = 0;
    private DisplayType mDisplayType = DisplayType.NORMAL;
    /**
     * When set, the bar position minus half the maximum, rounded up, is the value shown and
     * returned.
     */
    private boolean mIsSigned = false;
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChanged = null;
    /**
     * Handles text typed in the field; the constructor installs a default that moves the bar.
     */
    private OnValueChangedListener mOnValueChanged = null;

    public PropertySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.property_seek_bar, this);
        mTitleTextView = (TextView) findViewById(R.id.label_title);
        mValueTextView = (TextView) findViewById(R.id.label_value);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mValueEditText = (EditText) findViewById(R.id.edit_value);

        mValueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // This also runs when the bar's own listener writes the field, so the default
                // handler then sets the bar from the text just written.
                if (mOnValueChanged != null)
                    mOnValueChanged.onValueChanged(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        mOnValueChanged = new OnValueChangedListener() {
            @Override
            public void onValueChanged(CharSequence charSequence) {
                // Null or empty text, or text that fails to parse, leaves the bar unchanged; parse
                // failures are only logged.
                if (charSequence == null || charSequence.equals("")) return;
                try {
                    if (mDisplayType == DisplayType.FLOAT) {
                        String text = charSequence.toString();
                        float newValue = (new Float(text)).floatValue();
                        // Typing 0.5 with max 200 gives progress 100. Signed mode adds back the
                        // offset that the shown value has removed.
                        int progress = Math.round(mSeekBar.getMax() * newValue);
                        if (mIsSigned) progress += Math.ceil(((double) mSeekBar.getMax()) / 2.0d);
                        mSeekBar.setProgress(progress);
                    }
                    else {
                        String text = charSequence.toString();
                        int newValue = (new Integer(text)).intValue();
                        if (mDisplayType == DisplayType.PERCENT) {
                            // Typing 25 with max 200 gives progress 50.
                            newValue = Math.round(newValue * mSeekBar.getMax() / 100f);
                        }
                        if (mIsSigned) {
                            // Signed: with max 360 the offset is 180, so typing -30 moves the bar
                            // to 150.
                            newValue += Math.ceil(((double) mSeekBar.getMax()) / 2.0d);
                        }
                        mSeekBar.setProgress(newValue);
                    }
                }
                catch (NumberFormatException e) {
                    Log.e("MacroLab", "Failed to format number.", e);
                }
            }
        };


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean user) {
                // Positions below the minimum skip the labels and the outside listener entirely.
                if (i >= mMin) {
                    // in case the seek bar has a negative value but the internal value is different
                    int adjusted_i = i;
                    if (mIsSigned) {
                        // Max 5 gives an offset of 3, so positions 0 to 5 show as -3 to 2.
                        adjusted_i = i - (int) Math.ceil((mSeekBar.getMax()) / 2.0d);
                    }

                    String value;

                    if (mDisplayType == DisplayType.FLOAT) {
                        // Max 200 at position 100 shows 0.5; signed, position 150 shows 0.25.
                        Float floatValue = new Float(adjusted_i / (float)mSeekBar.getMax());
                        value = floatValue.toString();
                    }
                    else {
                        int progress = adjusted_i;
                        if (mDisplayType == DisplayType.PERCENT) {
                            float percent = (adjusted_i / (float)mSeekBar.getMax()) * 100f;
                            // Max 255 at position 127 gives 49.8, shown as 50.
                            progress = Math.round(percent);
                        }
                        Integer progressInt = new Integer(progress);
                        value = progressInt.toString();
                    }

                    mValueTextView.setText(value);
                    mValueEditText.setText(value);
                    // Keeps the cursor at the end after the text is replaced.
                    mValueEditText.setSelection(value.length());
                    if (mOnSeekBarChanged != null)
                        mOnSeekBarChanged.onProgressChanged(seekBar, i, user);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mOnSeekBarChanged != null)
                    mOnSeekBarChanged.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mOnSeekBarChanged != null)
                    mOnSeekBarChanged.onStopTrackingTouch(seekBar);
            }
        });

        if (attrs != null) {
            // Order matters: max is set before progress so the position is not cut to the default
            // maximum, and min is read last, so the progress attribute is checked only against the
            // default min of 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressSeekBar);

            if (a.hasValue(R.styleable.ProgressSeekBar_max)) {
                setMax(a.getInteger(R.styleable.ProgressSeekBar_max, 0));
            }
            if (a.hasValue(R.styleable.ProgressSeekBar_displayType)) {
                int displayTypeIndex = a.getInteger(R.styleable.ProgressSeekBar_displayType, 0);
                // The integer indexes the enum in declaration order, 0 NORMAL, 1 FLOAT, 2 PERCENT;
                // an out-of-range index throws.
                DisplayType displayType = DisplayType.values()[displayTypeIndex];
                setDisplayType(displayType);
            }
            if (a.hasValue(R.styleable.ProgressSeekBar_signed)) {
                setIsSigned(a.getBoolean(R.styleable.ProgressSeekBar_signed, false));
            }
            if (a.hasValue(R.styleable.ProgressSeekBar_progress)) {
                setProgress(a.getInteger(R.styleable.ProgressSeekBar_progress, 0));
            }
            if (a.hasValue(R.styleable.ProgressSeekBar_title)) {
                setTitle(a.getString(R.styleable.ProgressSeekBar_title));
            }
            if (a.hasValue(R.styleable.ProgressSeekBar_min)) {
                setMin(a.getInteger(R.styleable.ProgressSeekBar_min, 0));
            }
            if (a.hasValue(R.styleable.ProgressSeekBar_progressDrawable)) {
                mSeekBar.setProgressDrawable(a.getDrawable(R.styleable.ProgressSeekBar_progressDrawable));
                // Forces a redraw with the new drawable.
                mSeekBar.invalidate();
            }
            a.recycle();
        }
    }

    @Override
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    public int getProgress() {
        if (mIsSigned) {
            // Max 360, raw position 200: returns 200 minus 180, which is 20.
            return mSeekBar.getProgress() - (int) Math.ceil((mSeekBar.getMax()) / 2.0d);
        } else {
            return mSeekBar.getProgress();
        }
    }

    public void setMax(int max) {
        mSeekBar.setMax(max);
    }

    public void setMin(int min) {
        mMin = min;
    }

    /**
     * Takes a raw bar position, with no signed offset added, unlike getProgress which removes it;
     * values below the minimum are dropped silently.
     */
    public void setProgress(int progress) {
        if (progress >= mMin) {
            mSeekBar.setProgress(progress);
            mSeekBar.invalidate();
        }
    }

    public void setOnSeekChangedListener(SeekBar.OnSeekBarChangeListener listener) {
        // Only one outside listener is kept; a later call replaces the earlier one.
        mOnSeekBarChanged = listener;
    }

    public void setDisplayType(DisplayType displayType) {
        mDisplayType = displayType;
        calculateKeyboardInputType();
    }

    public void setIsSigned(boolean isSigned) {
        mIsSigned = isSigned;
        calculateKeyboardInputType();
    }

    private void calculateKeyboardInputType() {
        // Number keyboard, adding decimal input for FLOAT and allowing a sign in signed mode;
        // recomputed whenever either setting changes.
        int inputType = InputType.TYPE_CLASS_NUMBER;
        if (mDisplayType == DisplayType.FLOAT)
            inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if (mIsSigned)
            inputType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        mValueEditText.setInputType(inputType);
    }

    public void setOnValueChanged(OnValueChangedListener onValueChanged) {
        // Replaces the default handler, so typed text no longer moves the bar unless the new
        // handler does it.
        mOnValueChanged = onValueChanged;
    }

    public static interface OnValueChangedListener {
        void onValueChanged(CharSequence charSequence);
    }

    public static enum DisplayType {
        /**
         * NORMAL shows the position as an integer, FLOAT as a fraction of the maximum and PERCENT
         * as a rounded percent of it.
         */
        NORMAL, FLOAT, PERCENT
    }
}
