/*
 * Shows coin groups in an outer list whose rows each host a nested list of that group's coins.
 * setCategories swaps the base adapter's data without notifying, and clearCategories empties it in
 * place, so callers follow either one with refresh. Binding a group row builds a new inner
 * CoinAdapter over that group's coins and reattaches the single shared divider. The inner adapter
 * reads the outer listener, dialog and eosList and hands them to each coin row's
 * CoinClickListener.
 */
package com.calrenor.links.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Category;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.view.listener.CoinClickListener;
import com.calrenor.links.view.listener.interfaces.CoinCheckInterFace;

import java.util.List;

/**
 * Coin groups on the add-coin and search screens. Each group row holds a nested list of its coins,
 * and tapping a coin toggles its focus through CoinClickListener, which reports to the listener.
 */
public class CategoryAdapter extends BaseRecyclerAdapter<Category> {

    private CoinCheckInterFace listener;
    private Dialog dialog;
    /**
     * Not read here; only passed on to each CoinClickListener.
     */
    private List<Coin> eosList;
    private DividerItemDecoration dividerDecoration;

    public CategoryAdapter(Context context, List<Category> data, int layoutResId, CoinCheckInterFace listener, Dialog dialog, List<Coin> eosList) {
        super(context, data, layoutResId);
        this.listener = listener;
        this.dialog = dialog;
        this.eosList = eosList;
        // One decoration object for every group row, so the remove-then-add in bindItem can find
        // it again.
        this.dividerDecoration = new DividerItemDecoration(context, 1, R.drawable.add_child_diver);
    }

    /**
     * After setCategories this clears the caller's own list, since it is held by reference.
     */
    public void clearCategories() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setCategories(List<Category> categories) {
        data = categories;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Category item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.setText(R.id.add_coin_parent_title, item.getTitle());
            }
            if (item.getCoins() != null) {
                RecyclerView coinsRv = holder.itemView.findViewById(R.id.add_coin_parent_rv);
                // Recycled rows come back with the decoration already attached; removing it first
                // keeps each row at one divider instead of adding another on every rebind.
                coinsRv.removeItemDecoration(dividerDecoration);
                coinsRv.addItemDecoration(dividerDecoration);
                // The inner adapter wraps the group's coin list directly, without copying it.
                coinsRv.setAdapter(new CoinAdapter(context, item.getCoins(), R.layout.add_coin_child));
                coinsRv.setLayoutManager(new FullyLinearLayoutManager(context));
            }
        }
    }

    /**
     * One coin row: icon, title, subtitle and the focus box.
     */
    class CoinAdapter extends BaseRecyclerAdapter<Coin> {

        private CoinAdapter(Context context, List<Coin> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, Coin item) {
            if (item != null) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    // The icon's resource name is the lowercased title plus the string resource
                    // suffix, so "BTC" looks up "btc" followed by that suffix.
                    FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(item.getTitle().toLowerCase() + context.getString(R.string.img_end_text)),
                            (SimpleDraweeView) holder.itemView.findViewById(R.id.add_coin_child_img));
                    holder.setText(R.id.add_coin_child_title, item.getTitle());
                }
                // An empty subtitle leaves the view's existing text unchanged.
                if (!TextUtils.isEmpty(item.getSub_title())) {
                    holder.setText(R.id.add_coin_child_sub, item.getSub_title());
                }
                CheckBox checkBox = holder.itemView.findViewById(R.id.add_coin_child_check);
                // Set on every bind so a recycled box shows this coin's focus state.
                checkBox.setChecked(item.getIs_focus());
                // The box itself takes no touches; the row's click runs the focus rules and sets it.
                holder.itemView.setOnClickListener(new CoinClickListener(listener, holder.getLayoutPosition(), item, checkBox, dialog, eosList));
            }
        }
    }
}
