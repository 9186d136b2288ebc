package com.calrenor.links.utils.customeview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Panel around a content view that slides in and out (mode 1: from the bottom, else from the
 * top) over the given duration in ms. Its listener is told when it shows and hides, to show and
 * hide a mask behind it.
 */
public class RetroactionView extends FrameLayout {

    public interface RetroactionListener {
        void showMask();

        void hideMask();
    }

    private final int mode;
    private final int duration;
    private RetroactionListener listener;
    private boolean showing;

    public RetroactionView(Activity activity, View content, int mode, int duration) {
        super(activity);
        this.mode = mode;
        this.duration = duration;
        addView(content);
        // taps on the panel must not reach the mask behind it
        setClickable(true);
        setVisibility(GONE);
    }

    public void setOnStatusListener(RetroactionListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) return;
        showing = true;
        animate().cancel();
        setTranslationY(offset());
        setVisibility(VISIBLE);
        animate().translationY(0).setDuration(duration).start();
        if (listener != null) listener.showMask();
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        animate().cancel();
        animate().translationY(offset()).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }).start();
        if (listener != null) listener.hideMask();
    }

    private float offset() {
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return mode == 1 ? height : -height;
    }
}
