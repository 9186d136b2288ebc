/*
 * Shows groups of countries, each Index row with a key heading and a nested list of that group's
 * countries. Taps on countries go to a CountryClickInterFace. bindItem builds a fresh
 * CountryAdapter for every bound group and reuses one divider decoration for all the nested lists.
 * The nested adapter is an inner, non-static class so that its rows can reach the outer listener.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Country;
import com.calrenor.links.model.bean.Index;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.view.listener.CountryClickListener;
import com.calrenor.links.view.listener.interfaces.CountryClickInterFace;

import java.util.List;

public class IndexAdapter extends BaseRecyclerAdapter<Index> {

    private CountryClickInterFace listener;
    private List<Index> indexes;
    /**
     * One divider instance shared by every nested country list.
     */
    private DividerItemDecoration dividerDecoration;

    public IndexAdapter(Context context, List<Index> data, int layoutResId, CountryClickInterFace countryClickInterFace) {
        super(context, data, layoutResId);
        this.listener = countryClickInterFace;
        this.indexes = data;
        this.dividerDecoration = new DividerItemDecoration(context, 1, R.drawable.linear_default_diver);
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // clearItems, appendItems and replaceItems all work on indexes, which starts as the
        // constructor's list; replaceItems makes it the shown list.
        if (indexes != null) {
            indexes.clear();
        }
    }

    /**
     * 增加数据
     */
    public void appendItems(List<Index> items) {
        // The inserted range starts at the old size; e.g. 10 groups plus 2 notifies positions 10
        // and 11.
        int size = indexes.size();
        if (indexes.addAll(items)) {
            notifyItemRangeInserted(size, items.size());
        }
    }

    /**
     * 覆盖数据
     */
    public void replaceItems(List<Index> items) {
        if (items != null) {
            indexes = data = items;
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Index item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getKey())) {
                holder.setText(R.id.index_item_title, item.getKey());
            }
            if (item.getData() != null) {
                RecyclerView indexContent = holder.itemView.findViewById(R.id.index_item_rv);
                // The shared divider is removed before it is added, so a recycled nested list
                // never ends up holding it twice.
                indexContent.removeItemDecoration(dividerDecoration);
                indexContent.addItemDecoration(dividerDecoration);
                // A new CountryAdapter is created on each bind, over the group's own country list.
                indexContent.setAdapter(new CountryAdapter(context, item.getData(), R.layout.country_item_layout));
                indexContent.setLayoutManager(new FullyLinearLayoutManager(context));
            }
        }
    }

    /**
     * Declared inner rather than static so bindItem's rows can use the outer listener field.
     */
    class CountryAdapter extends BaseRecyclerAdapter<Country> {

        private CountryAdapter(Context context, List<Country> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, Country item) {
            if (item != null) {
                if (!TextUtils.isEmpty(item.getCountryName())) {
                    holder.setText(R.id.country_item_name, item.getCountryName());
                }
                if (!TextUtils.isEmpty(item.getPhoneCode())) {
                    // The phone code is shown after the country_code_letter prefix.
                    holder.setText(R.id.country_item_code, context.getString(R.string.country_code_letter) + item.getPhoneCode());
                }
                if (listener != null) {
                    // The position is the country's place within its own group at bind time, not
                    // its place in the whole index.
                    holder.itemView.setOnClickListener(new CountryClickListener(listener, holder.getLayoutPosition(), item));
                }
            }
        }
    }
}
