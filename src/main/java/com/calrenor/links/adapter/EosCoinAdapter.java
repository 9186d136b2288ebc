/*
 * Shows coins as rows with a title, an icon, and the address wrapped between coin_detail_total_hu
 * and coin_detail_total_end. Each row's view is tagged with its Coin, so code holding the view can
 * get the coin back with getTag.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;

import java.util.List;

public class EosCoinAdapter extends BaseRecyclerAdapter<Coin> {

     public EosCoinAdapter(Context context, List<Coin> data, int layoutResId) {
         super(context, data, layoutResId);
     }

     /**
      * 清空数据
      */
     public void clearItems() {
         // Empties the list in place without notifying the view.
         if (data != null) {
             data.clear();
         }
     }

     /**
      * 增加数据
      */
     public void appendItems(List<Coin> items) {
         // The inserted range starts at the old size; an empty items list changes and notifies
         // nothing.
         int size = data.size();
         if (data.addAll(items)) {
             notifyItemRangeInserted(size, items.size());
         }
     }

     /**
      * 覆盖数据
      */
     public void replaceItems(List<Coin> items) {
         if (items != null) {
             data = items;
             notifyDataSetChanged();
         }
     }

     @Override
     protected void bindItem(BaseViewHolder holder, Coin item) {
         if (item != null) {
             // The tag is set before any field check, so every bound non-null coin can be reached
             // from its view.
             holder.itemView.setTag(item);
             if (!TextUtils.isEmpty(item.getTitle())) {
                 holder.setText(R.id.exchange_eos_title, item.getTitle());
                 // The icon name is the lower-cased title plus img_end_text, resolved to a
                 // drawable id.
                 FrescoHelper.loadResourceImage(
                         BitmapUtils.getDrawableResId(item.getTitle().toLowerCase() + context.getString(R.string.img_end_text)),
                         (SimpleDraweeView) holder.itemView.findViewById(R.id.exchange_eos_img));
             }
             if (!TextUtils.isEmpty(item.getAddress())) {
                 holder.setText(R.id.exchange_eos_address, context.getString(R.string.coin_detail_total_hu) + item.getAddress() + context.getString(R.string.coin_detail_total_end));
             }
         }
     }
}
