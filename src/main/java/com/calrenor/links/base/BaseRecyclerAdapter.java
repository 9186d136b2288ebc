/*
 * RecyclerView adapter base that inflates the same layout for every item and wraps it in a
 * BaseViewHolder. Each position is bound by passing the holder and data.get(position) to bindItem.
 * Click and long-click listeners are attached to each created view and report the holder's
 * position at the time of the click. A long press sets a flag that swallows the click that follows
 * it, so one press fires only the long-click callback.
 */
package com.calrenor.links.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public LayoutInflater inflater = null;
    public Context context = null;
    public List<T> data = null;
    private int layoutId;
    /**
     * Set to false by a long click and reset to true by the next click.
     */
    private boolean clickEnabled = true;
    public ViewGroup parent;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.data = data;
        this.context = context;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        return data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    @NonNull
    public BaseViewHolder createBaseViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Records the most recent parent passed in.
        this.parent = parent;
        final View v = inflater.inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(v, context);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled && clickListener != null) {
                    // The position is read at click time, so it reflects moves made after the
                    // holder was created.
                    clickListener.onItemClick(parent, view, holder.getLayoutPosition());
                }
                // Resets after each click, so only the click straight after a long press is
                // skipped.
                clickEnabled = true;
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(parent, view, holder.getLayoutPosition());
                }
                clickEnabled = false;
                // Returning false lets the click event follow. That click finds clickEnabled false
                // and skips the listener.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so bindViewHolder is never reached with null data.
        return null != data ? data.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    protected abstract void bindItem(BaseViewHolder holder, T item);

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(ViewGroup parent, View view, int position);
    }
}
