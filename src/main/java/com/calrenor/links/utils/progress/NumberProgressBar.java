/*
 * The view's height is one line of text plus padding, and the text is centred on the same y as the
 * 2 dp bar, so the bar runs through the middle of the label. The label slides along with the
 * reached end, and the rest of the bar continues after it.
 */
package com.calrenor.links.utils.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calrenor.links.R;

/**
 * Horizontal bar of a progress from 0 to 100 with the percentage written at the end of the
 * reached part.
 */
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped here so onDraw can rely on 0..100; 130 is stored as 100.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text), gap = barHeight * 2;
        // width is the bar length without the label and its gap, so at 100% the label still fits
        // before the right padding.
        float left = getPaddingLeft(), width = getWidth() - left - getPaddingRight() - textWidth - gap;
        float reached = left + width * progress / 100f, y = getHeight() / 2f;
        paint.setColor(getResources().getColor(R.color.coin_detail_gold));
        canvas.drawRect(left, y - barHeight / 2, reached, y + barHeight / 2, paint);
        // Lowering the baseline by half of ascent plus descent centres the text vertically on y.
        canvas.drawText(text, reached + gap / 2, y - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setColor(getResources().getColor(R.color.diy_center_diver));
        // The unreached part starts after the label and the full gap, and ends at the same right
        // limit, so it is empty at 100%.
        canvas.drawRect(reached + textWidth + gap, y - barHeight / 2, left + width + textWidth + gap,
                y + barHeight / 2, paint);
    }
}
