/*
 * Base activity for screens that close with a swipe to the right. Every setContentView overload
 * dims the window behind to 0.75 and then looks for a SwipeRightTouchView with the
 * swipe_right_touch_view id. If one is found, it is given finishTask, which finishes the activity
 * with a slide-out-right animation. onResume stretches the window to full height before the base
 * class resumes.
 */
package com.calrenor.links.view.wallet.pin;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.view.wallet.qr.SwipeRightTouchView;

public abstract class SwipeRightActivity extends BaseActivity {

    protected SwipeRightTouchView swipeTouchView;
    /**
     * Runs when the touch view reports a completed drag; the enter animation is 0 so only the
     * slide-out plays.
     */
    private Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().dimAmount = 0.75f;
        initSwipeTouchView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().dimAmount = 0.75f;
        initSwipeTouchView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().dimAmount = 0.75f;
        initSwipeTouchView();
    }

    /**
     * The lookup runs after the content is set, so the view must be in that layout; if it is
     * missing or of another type, swipeTouchView stays unset and swiping does nothing.
     */
    public void initSwipeTouchView() {
        View v = findViewById(R.id.swipe_right_touch_view);
        if (v instanceof SwipeRightTouchView) {
            swipeTouchView = (SwipeRightTouchView) v;
            swipeTouchView.setDragTask(finishTask);
        }

    }

    @Override
    protected void onResume() {
        // match parent height
        getWindow().getAttributes().height = -1;
        super.onResume();
    }
}
