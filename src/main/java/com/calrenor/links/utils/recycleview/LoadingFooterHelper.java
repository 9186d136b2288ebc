package com.calrenor.links.utils.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets and reads the LoadingFooter of a list whose adapter is a WrapperAdapter.
 */
public class LoadingFooterHelper {

    /**
     * Shows the footer in the state, adding it first if the list has none and scrolling to it. A
     * list holding fewer items than a page is complete and gets no footer. A tap on the footer
     * goes to the listener, when one is given.
     */
    public static void setState(Context context, RecyclerView recyclerView, int pageSize,
                                LoadingFooter.State state, View.OnClickListener listener) {
        if (!(recyclerView.getAdapter() instanceof WrapperAdapter)) return;
        WrapperAdapter adapter = (WrapperAdapter) recyclerView.getAdapter();
        if (adapter.getInnerItemCount() < pageSize) return;
        LoadingFooter footer = (LoadingFooter) adapter.getFooter();
        if (footer == null) {
            footer = new LoadingFooter(context);
            adapter.setFooter(footer);
        }
        footer.setState(state);
        if (listener != null) footer.setOnClickListener(listener);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** Changes the state of the list's footer, if it has one. */
    public static void setState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = footer(recyclerView);
        if (footer != null) footer.setState(state);
    }

    /** The footer's state; Normal when the list has no footer. */
    public static LoadingFooter.State getState(RecyclerView recyclerView) {
        LoadingFooter footer = footer(recyclerView);
        return footer != null ? footer.getState() : LoadingFooter.State.Normal;
    }

    private static LoadingFooter footer(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof WrapperAdapter ? (LoadingFooter) ((WrapperAdapter) adapter).getFooter() : null;
    }
}
