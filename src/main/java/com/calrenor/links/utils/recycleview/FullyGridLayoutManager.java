package com.calrenor.links.utils.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids placed in scrolling parents: with a wrap_content height the grid is
 * measured with all its rows (the support library's auto-measure), so it shows whole.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
