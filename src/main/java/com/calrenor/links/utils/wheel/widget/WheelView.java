/*
 * Items are drawn from the adapter around current, and offset holds how many pixels the finger has
 * moved since the current item last changed. Each time offset passes half a row, the current item
 * steps by one and offset is pulled back by a row, so the text follows the finger. Letting go
 * resets offset, which snaps back to the current row. The view's height is visibleItems rows.
 */
package com.calrenor.links.utils.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calrenor.links.R;
import com.calrenor.links.utils.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing a number of rows of its adapter's items with the current item in the
 * middle between two lines. Dragging moves the current item one row per row dragged; each change,
 * by drag or by setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint();
    private final List<WheelChangingListener> listeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int current;
    private float offset, lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        line.setColor(getResources().getColor(R.color.diy_center_diver));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Re-applies current so it is clamped to the new adapter's range; if it already fits, no
        // listener is called.
        setCurrentItem(current);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // An unchanged index returns before notifying, so listeners see only real changes; a
        // missing or empty adapter leaves current as it is.
        if (index == current) return;
        int old = current;
        current = index;
        for (WheelChangingListener listener : listeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(WheelChangingListener listener) {
        listeners.add(listener);
    }

    private float itemHeight() {
        // A row is twice the text line height, leaving half a line of space above and below each
        // item.
        return (text.descent() - text.ascent()) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight(), center = getHeight() / 2f;
        canvas.drawLine(0, center - item / 2, getWidth(), center - item / 2, line);
        canvas.drawLine(0, center + item / 2, getWidth(), center + item / 2, line);
        if (adapter == null) return;
        // Draws one extra row beyond each side so rows moved in by offset are not blank; current 3
        // with 5 visible draws items 0 to 6.
        for (int i = current - visibleItems / 2 - 1; i <= current + visibleItems / 2 + 1; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) continue;
            text.setColor(getResources().getColor(i == current ? R.color.fontcolordark : R.color.exchange_desc_color));
            // Rows sit one row height apart from the centre and move with offset; subtracting half
            // of ascent plus descent centres the text on its row.
            float y = center + (i - current) * item + offset - (text.ascent() + text.descent()) / 2;
            canvas.drawText(adapter.getItemText(i), getWidth() / 2f, y, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) return false;
        float item = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps the parent, such as a scroll view, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // With 40 px rows, a single 70 px drag down steps back two items and leaves offset
                // at -10.
                while (offset > item / 2 && current > 0) {
                    offset -= item;
                    setCurrentItem(current - 1);
                }
                while (offset < -item / 2 && current < adapter.getItemsCount() - 1) {
                    offset += item;
                    setCurrentItem(current + 1);
                }
                // At the first or last item offset cannot step further, so it is clamped to half a
                // row and the rows stop at the ends.
                offset = Math.max(-item / 2, Math.min(offset, item / 2));
                break;
            default:
                // Up, cancel and any other action end the drag and snap the rows back to centre.
                offset = 0;
                break;
        }
        invalidate();
        return true;
    }
}
