package com.calrenor.links.view.wallet.qr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a screen's content and runs the drag task when a finger drags it to the right across a
 * third of its width.
 */
public class SwipeRightTouchView extends FrameLayout {

    private Runnable dragTask;
    private float downX;
    private float downY;

    public SwipeRightTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragTask(Runnable dragTask) {
        this.dragTask = dragTask;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        }
        // A drag that goes past the touch slop to the right, and more to the right than up or
        // down, belongs to this view.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getRawX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && event.getRawX() - downX > Math.abs(event.getRawY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
                setTranslationX(0);
                if (event.getRawX() - downX > getWidth() / 3f && dragTask != null) {
                    dragTask.run();
                }
                return true;
            default:
                setTranslationX(0);
                return true;
        }
    }
}
