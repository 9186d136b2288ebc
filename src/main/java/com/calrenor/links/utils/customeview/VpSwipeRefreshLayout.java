/*
 * Decides per gesture whether pull-to-refresh may intercept. The down position is recorded, and
 * the first move that goes sideways past the touch slop flags the gesture as a pager drag. From
 * then on every move returns false so children keep the events. Up, cancel and other actions clear
 * the flag, and each down starts afresh.
 */
package com.calrenor.links.utils.customeview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves sideways drags to a ViewPager inside it: once a drag moves more
 * sideways than down, the layout stops intercepting until the finger lifts.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX, startY;
    private boolean pagerDragging;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The smallest movement in px that counts as a drag on this device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                pagerDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is judged sideways, later moves are never handed to super, even
                // if they turn downward.
                if (pagerDragging) return false;
                float dx = Math.abs(ev.getX() - startX), dy = Math.abs(ev.getY() - startY);
                // With a slop of 16, dx 30 and dy 10 counts as sideways. dx 30 and dy 40 falls
                // through to super, which may start a refresh.
                if (dx > touchSlop && dx > dy) {
                    pagerDragging = true;
                    return false;
                }
                break;
            default:
                // super still sees the ending event after the reset.
                pagerDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
