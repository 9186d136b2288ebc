package com.calrenor.links.utils.customeview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Keeps a button above the soft keyboard: while the keyboard is open the root is scrolled up just
 * far enough for the button's bottom to show; when it closes the root scrolls back.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final RelativeLayout root;
    private final TextView button;

    public KeyboardLayoutListener(Activity activity, RelativeLayout root, TextView button) {
        this.activity = activity;
        this.root = root;
        this.button = button;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int windowHeight = decor.getRootView().getHeight();
        if (windowHeight - visible.bottom > windowHeight / 4) {
            int[] location = new int[2];
            button.getLocationInWindow(location);
            int scroll = location[1] + button.getHeight() + root.getScrollY() - visible.bottom;
            root.scrollTo(0, Math.max(scroll, 0));
        } else if (root.getScrollY() != 0) {
            root.scrollTo(0, 0);
        }
    }
}
