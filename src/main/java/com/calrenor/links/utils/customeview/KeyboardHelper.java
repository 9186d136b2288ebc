package com.calrenor.links.utils.customeview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root view and tells its listener when the soft keyboard opens (with its
 * height) and when it closes. The keyboard counts as open when it hides more than a quarter of
 * the window.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private final View root;
    private KeyboardListener listener;
    private boolean shown;

    public KeyboardHelper(View root) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int windowHeight = root.getRootView().getHeight();
        int height = windowHeight - visible.bottom;
        boolean open = height > windowHeight / 4;
        if (open == shown) return;
        shown = open;
        if (listener == null) return;
        if (open) listener.onKeyboardShown(height);
        else listener.onKeyboardHidden();
    }
}
