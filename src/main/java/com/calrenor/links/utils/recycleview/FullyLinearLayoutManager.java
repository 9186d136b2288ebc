package com.calrenor.links.utils.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for lists placed in scrolling parents: with a wrap_content height
 * the list is measured with all its items (the support library's auto-measure), so it shows whole.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
