/*
 * Measures itself from the text's line height and draws 27 labels in equal cells of its height.
 * The letter at the touched index gets its own colour. Touch handling maps the finger's y to a
 * cell and stores it in touched, which onDraw reads. It reports a letter only when the cell
 * changes. Any other action clears touched and reports a release.
 */
package com.calrenor.links.utils.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calrenor.links.R;

/**
 * Vertical bar of the letters A to Z and #. Touching or sliding over it reports the letter under
 * the finger each time it changes; lifting the finger reports the release.
 */
public class QuickIndexBar extends View {

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);

        void onLetterReleased();
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no letter is touched, so onDraw colours none of them.
     */
    private int touched = -1;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /** Wrapped, the bar is two letters wide and one line of text tall per letter. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The line height is descent minus ascent (ascent is negative), rounded up to whole
        // pixels.
        int line = (int) Math.ceil(paint.descent() - paint.ascent());
        setMeasuredDimension(resolveSize(2 * line, widthMeasureSpec), resolveSize(LETTERS.length * line, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells split the actual height, which may differ from the measured line height when the
        // parent fixes the size.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(i == touched ? R.color.coin_detail_gold : R.color.fontcolordeep));
            // Baseline for vertical centring. For example, with cell 40, ascent -28 and descent 7,
            // the baseline is 30.5 below the cell top, so the glyphs span 2.5 to 37.5.
            float y = cell * i + (cell - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, with height 540 and y 100, 100 * 27 / 540 = 5 gives "F". A finger
                // above or below the bar gives an index outside 0..26, which the next line clamps.
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Sliding within one cell reports nothing further.
                if (index != touched) {
                    touched = index;
                    if (listener != null) listener.onLetterChanged(LETTERS[index]);
                    invalidate();
                }
                break;
            // Up, cancel and any other action clear the highlight and report a release, even when
            // no letter was reported before.
            default:
                touched = -1;
                if (listener != null) listener.onLetterReleased();
                invalidate();
                break;
        }
        // Returning true on every action keeps the rest of the gesture coming to this view after
        // the down.
        return true;
    }
}
