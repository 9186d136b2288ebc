package com.calrenor.links.utils.customeview;

import android.view.View;

/**
 * Listener types of the title bar.
 */
public class TitleBarListeners {

    /** Implemented by screens whose title bar sits over a scrollable list. */
    public interface OnTitleBarListener {
        View getScrollableView();
    }
}
