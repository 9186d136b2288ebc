/*
 * The ring is sized to the view's shorter side minus one stroke width, so the stroke stays inside
 * the bounds. It redraws whenever either value changes. Three arcs share one paint and one
 * rectangle: the full track, then the secondary value, then the primary value. Each is drawn over
 * the one before, so the primary shows on top wherever both reach.
 */
package com.calrenor.links.utils.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calrenor.links.R;

/**
 * Ring of a primary and a secondary progress (0 to 100) over a grey track, starting at the top and
 * running clockwise. After each draw the OnCenterDraw callback may draw or show something for the
 * centre.
 */
public class ArcProgress extends View {

    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF rectF, float storkWidth, float x, float y, int progressSet);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float strokeWidth;
    private int progress, secondaryProgress;
    private OnCenterDraw onCenterDraw;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp in pixels; at density 2 it is 16 px.
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
        invalidate();
    }

    public void setOnCenterDraw(OnCenterDraw onCenterDraw) {
        this.onCenterDraw = onCenterDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200 by 120 px view with a 16 px stroke gives size 104, centred at (100, 60).
        float size = Math.min(getWidth(), getHeight()) - strokeWidth, x = getWidth() / 2f, y = getHeight() / 2f;
        rect.set(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
        drawArc(canvas, R.color.diy_center_diver, 100);
        drawArc(canvas, R.color.gold_dark, secondaryProgress);
        drawArc(canvas, R.color.coin_detail_gold, progress);
        if (onCenterDraw != null) {
            onCenterDraw.draw(canvas, rect, strokeWidth, x, y, progress);
        }
    }

    private void drawArc(Canvas canvas, int color, int percent) {
        paint.setColor(getResources().getColor(color));
        // Clamps percent to 0..100 and turns it into a sweep from -90 degrees; 25 sweeps 90
        // degrees.
        canvas.drawArc(rect, -90, 360 * Math.max(0, Math.min(percent, 100)) / 100f, false, paint);
    }
}
