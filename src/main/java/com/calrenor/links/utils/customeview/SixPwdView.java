/*
 * A numeric EditText limited to six characters that paints six boxes with one digit in each, in
 * place of the normal text drawing. Text changes go to the listener set through setListener:
 * growth reports the whole current text, and shrinking reports a delete. A change that keeps the
 * same length reports nothing.
 */
package com.calrenor.links.utils.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calrenor.links.R;
import com.calrenor.links.view.listener.interfaces.SixPwdInterFace;

/**
 * Entry of a six-digit code drawn as six boxes. Each added digit reports the whole input through
 * onInputComplete; each removal reports onDeleteClick.
 */
public class SixPwdView extends EditText {

    private static final int COUNT = 6;
    private final Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digit = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SixPwdInterFace listener;

    public SixPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Six characters at most, so the index i in onDraw never goes past the text.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        box.setStyle(Paint.Style.STROKE);
        box.setStrokeWidth(getResources().getDisplayMetrics().density);
        box.setColor(getResources().getColor(R.color.diy_center_diver));
        digit.setTextAlign(Paint.Align.CENTER);
        // The digit paint copies the text size and colour only here, so later setTextSize or
        // setTextColor calls don't change the drawn digits.
        digit.setTextSize(getTextSize());
        digit.setColor(getCurrentTextColor());
    }

    public void setListener(SixPwdInterFace listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener == null) return;
        // This fires on every added digit, not only the sixth: typing 123 reports "1", "12" and
        // "123", so callers must check the length themselves.
        if (lengthAfter > lengthBefore) listener.onInputComplete(text.toString());
        else if (lengthBefore > lengthAfter) listener.onDeleteClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the parent fixes the height, the view is one cell tall; for example, width 600
        // gives a height of 100.
        setMeasuredDimension(width, resolveSize(width / COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is an eighth of a cell on each side; for example, a 100px cell gives a 75px
        // box.
        float cell = getWidth() / (float) COUNT, inset = cell / 8, height = getHeight();
        CharSequence text = getText();
        for (int i = 0; i < COUNT; i++) {
            canvas.drawRect(cell * i + inset, inset, cell * (i + 1) - inset, height - inset, box);
            if (i < text.length()) {
                // super.onDraw is not called, so only these boxes and digits appear. Each digit is
                // centred in its cell, with the baseline set as in the other views.
                canvas.drawText(text, i, i + 1, cell * i + cell / 2,
                        (height - digit.ascent() - digit.descent()) / 2, digit);
            }
        }
    }
}
