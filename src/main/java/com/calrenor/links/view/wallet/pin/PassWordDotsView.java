/*
 * Draws a row of circles, with the first filledCount in gold and the rest in dotColor. Changing
 * the colour, filled count or total calls invalidate, so the row redraws on the next frame. Layout
 * comes only from the view's size: each slot is as wide as the view is tall, and the leftover
 * width is split into nine equal gaps.
 */
package com.calrenor.links.view.wallet.pin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;

/**
 * Row of dots showing how many password characters have been entered.
 */
public class PassWordDotsView extends View {

    private static final float DEFAULT_SCALE = 1.0f;

    /**
     * normalPaint draws unfilled dots in dotColor; filledPaint starts as a copy of it, so it keeps
     * the anti-aliasing, and is then recoloured gold.
     */
    private Paint normalPaint;
    private Paint filledPaint;

    private int dotColor;
    private int filledCount;
    private int totalDotCount = 10;

    public PassWordDotsView(Context context) {
        super(context);
        initPaints();
    }

    public PassWordDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PassWordDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        normalPaint = new Paint();
        // dotColor is still 0 at this point, so unfilled dots use colour 0 until setDotColor is
        // called.
        normalPaint.setColor(dotColor);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);

        filledPaint = new Paint(normalPaint);
        filledPaint.setColor(BaseApplication.getInstance().getResources().getColor(R.color.coin_detail_gold));
        filledPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawARGB(0, 0, 0, 0);
        int height = this.getHeight();
        int width = this.getWidth();

        // A zero size means layout has not happened yet; invalidating every 200 ms keeps retrying
        // until it has.
        if (height == 0 || width == 0) {
            // Not laid out yet: try again shortly.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 200);
        }else{
            float heightF = height;
            // "radius" is really the slot width: the height less twice the stroke width, which is
            // 0 on a fresh Paint. Example: height 20 and width 290 give slots of 20, gaps of (290
            // − 200) / 9 = 10, centres at x = i·30 + 10 (10 … 280) and dots of radius 20 / 2.1 ≈
            // 9.5.
            float radius = heightF - 2 * normalPaint.getStrokeWidth();
            float space = (width - 2 * normalPaint.getStrokeWidth() - 10.0f * radius) / 9.0f;

            float y = heightF / 2.0f;
            float x;
            float dotRadius = radius / 2.1f;

            for (int i = 0; i < totalDotCount; i++) {
                x = i * (radius + space) + radius / 2 + normalPaint.getStrokeWidth();
                // An index below filledCount picks the gold paint, so a count of 0 or less leaves
                // every dot unfilled and a count at or above totalDotCount fills them all.
                canvas.drawCircle(x, y, dotRadius, i < filledCount ? filledPaint : normalPaint);
            }
            super.draw(canvas);
        }
    }

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
        normalPaint.setColor(this.dotColor);
        invalidate();
    }

    public int getFilledCount() {
        return filledCount;
    }

    public void setFilledCount(int filledCount) {
        this.filledCount = filledCount;
        invalidate();
    }

    public int getTotalDotCount() {
        return totalDotCount;
    }

    public void setTotalDotCount(int totalDotCount) {
        this.totalDotCount = totalDotCount;
        invalidate();
    }
}
