/*
 * Shows a short text banner that slides into a FrameLayout of the given activity and leaves after
 * a delay. Every show overload funnels into showMessage, which posts to the main handler, inflates
 * a message view and hands it to addMessageView. addMessageView adds the banner at the top, pushes
 * older visible banners down by its measured height and schedules removeMessageView.
 * removeMessageView plays the out animation, removes the view once that delay passes, and then
 * posts the optional callback. The container's children and their top margins are the state these
 * steps share.
 */
package com.calrenor.links.view.wallet.qr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.utils.MainHandlerUtils;

public class DropDownMessage {
    private static final long ANIM_DURATION = 300L;
    private static final long OUT_ANIM_DURATION = 300L;

    /**
     * Visible time in milliseconds before removal is scheduled; ANIM_DURATION is added on top of
     * it.
     */
    public static final long DEFAULT_DURATION = 3000;

    private static void showMessage(final Activity activity, final String message, final long duration, final Runnable callback) {
        MainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // Drops the request if there is no activity, no text or a non-positive duration,
                // and the callback is then never run.
                if (activity == null || TextUtils.isEmpty(message) || duration <= 0) {
                    return;
                }
                // The activity must host a FrameLayout with this id; without one nothing is shown
                // and the callback is not run.
                FrameLayout layout = (FrameLayout) activity.findViewById(R.id.fl_dropdown_message);
                if (layout == null) {
                    return;
                }

                View view = LayoutInflater.from(activity).inflate(R.layout.layout_dropdown_message_item, null);
                TextView textView = (TextView) view.findViewById(R.id.drop_down_message);
                textView.setText(message);

                addMessageView(layout, view, duration, callback);
            }
        });
    }

    private static void addMessageView(final FrameLayout layout, final View view, long duration, final Runnable callback) {
        // The new banner spans the container's current width and is pinned to the top, above the
        // older banners whose margins are raised below.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layout.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        layout.addView(view, layoutParams);

        // This measured height is the distance every older visible banner is pushed down.
        view.measure(layout.getWidth(), 0);
        int height = view.getMeasuredHeight();
        Animation in = AnimationUtils.loadAnimation(layout.getContext(), R.anim.dropdown_message_in);
        view.startAnimation(in);

        // Removal fires after the visible time plus the slide-in time, for example 3000 + 300 =
        // 3300 ms with DEFAULT_DURATION.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeMessageView(layout, view, callback);
            }
        }, duration + ANIM_DURATION);

        // Starts at childCount - 2 to skip the banner just appended as the last child; each older
        // visible banner gets its top margin raised by height and a slide from -height to 0, so it
        // moves down smoothly instead of jumping.
        for (int i = layout.getChildCount() - 2; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child != view && child.getVisibility() == View.VISIBLE) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                params.topMargin += height;

                TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
                animation.setDuration(ANIM_DURATION);
                animation.setFillBefore(true);
                animation.setFillAfter(true);
                child.startAnimation(animation);
            }
        }
    }

    private static void removeMessageView(final FrameLayout layout, final View view, final Runnable callback) {
        int count = layout.getChildCount();
        // Read before any removal, while the banner is still laid out.
        final int height = view.getHeight();

        // Walks from the newest child back toward this banner and stops once the banner is found.
        for (int i = count - 1; i >= 0; --i) {
            View child = layout.getChildAt(i);
            if (child == view) {
                Animation out = AnimationUtils.loadAnimation(layout.getContext(), R.anim.dropdown_message_out);
                // Removal waits OUT_ANIM_DURATION so the out animation can play first; the
                // callback is posted afterward, so it runs after the view is gone.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            view.setVisibility(View.GONE);
                            layout.removeView(view);
                            if (callback != null) {
                                layout.post(callback);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, OUT_ANIM_DURATION);

                child.startAnimation(out);
                break;
            }

            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
            animation.setDuration(ANIM_DURATION);
            animation.setFillBefore(false);
            animation.setFillAfter(true);
            animation.setAnimationListener(new MarginOffsetListener(child, -height));

        }
    }

    /**
     * When an animation ends, shifts the given view's top margin by a fixed offset, such as
     * -height, which pulls a banner up by the height of one that left.
     */
    private static class MarginOffsetListener implements Animation.AnimationListener {

        private View view;

        private int offset;

        public MarginOffsetListener(View v, int off) {
            view = v;
            offset = off;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.topMargin += offset;
            } catch (Exception e) {
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }


    }

    public static void show(Activity activity, String message) {
        showMessage(activity, message, DEFAULT_DURATION, null);
    }

    /**
     * The string resource is resolved here on the calling thread, so these int overloads need a
     * non-null activity, unlike the String overloads, whose null check runs later on the main
     * handler.
     */
    public static void show(Activity activity, int id) {
        show(activity, activity.getString(id));
    }

    public static void show(Activity activity, String message, Runnable callback) {
        showMessage(activity, message, DEFAULT_DURATION, callback);
    }

    public static void show(Activity activity, int id, Runnable callback) {
        show(activity, activity.getString(id), callback);
    }

}
