package com.calrenor.links.utils.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the drawable between the cells of a grid with spanCount columns: right of every cell but
 * those in the last column, under every cell but those in the last row. With drawLastRow the last
 * row gets its line too; with includeEdge every outer edge of the grid does.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int spanCount;
    private boolean drawLastRow, includeEdge;

    public GridDividerDecoration(Context context, int spanCount, int drawableRes) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.spanCount = spanCount;
    }

    public void setDrawLastRow(boolean drawLastRow) {
        this.drawLastRow = drawLastRow;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view), w = divider.getIntrinsicWidth(), h = divider.getIntrinsicHeight();
        boolean lastColumn = position % spanCount == spanCount - 1;
        boolean lastRow = position / spanCount == (state.getItemCount() - 1) / spanCount;
        outRect.set(includeEdge && position % spanCount == 0 ? w : 0, includeEdge && position < spanCount ? h : 0,
                !lastColumn || includeEdge ? w : 0, !lastRow || drawLastRow || includeEdge ? h : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect o = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            getItemOffsets(o, v, parent, state);
            draw(c, v.getLeft() - o.left, v.getTop() - o.top, v.getLeft(), v.getBottom() + o.bottom);
            draw(c, v.getRight(), v.getTop() - o.top, v.getRight() + o.right, v.getBottom() + o.bottom);
            draw(c, v.getLeft(), v.getTop() - o.top, v.getRight(), v.getTop());
            draw(c, v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + o.bottom);
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        if (right > left && bottom > top) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
