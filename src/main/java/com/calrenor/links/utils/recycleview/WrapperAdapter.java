/*
 * The footer sits at position innerCount with its own view type, so positions and view types below
 * it pass straight through and only the footer position is intercepted. The observer is registered
 * once, in the constructor. setFooter notifies an insert the first time and a change after that.
 */
package com.calrenor.links.utils.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that shows an inner adapter's items and, once set, a footer view after them. The inner
 * adapter's change notifications are passed on, so callers keep notifying the inner adapter.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An inner adapter that returned this same view type would have its rows built from the footer
     * view.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter inner;
    private View footer;

    public WrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from, to);
            }
        });
    }

    public int getInnerItemCount() {
        return inner.getItemCount();
    }

    public View getFooter() {
        return footer;
    }

    public void setFooter(View footer) {
        boolean had = this.footer != null;
        this.footer = footer;
        // Replacing a footer keeps the count, so it is a change at the last position; the first
        // footer adds a row, so 10 inner items give an insert at 10.
        if (had) notifyItemChanged(getInnerItemCount());
        else notifyItemInserted(getInnerItemCount());
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getInnerItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Wraps the single footer view; the holder adds no behaviour.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position binds nothing, because the footer view manages its own content.
        if (position < getInnerItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
