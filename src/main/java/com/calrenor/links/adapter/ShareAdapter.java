/*
 * Shows share targets as rows with a title and a bundled icon. Row clicks go to the ShareInterFace
 * with the row position and item.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.ShareItem;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.view.listener.ShareClickListener;
import com.calrenor.links.view.listener.interfaces.ShareInterFace;

import java.util.List;

public class ShareAdapter extends BaseRecyclerAdapter<ShareItem> {
    private ShareInterFace shareListener;

    public ShareAdapter(Context context, List<ShareItem> datas, int itemLayoutId, ShareInterFace listener) {
        super(context, datas, itemLayoutId);
        shareListener = listener;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, ShareItem item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.setText(R.id.share_item_title, item.getTitle());
            }
            if (!TextUtils.isEmpty(item.getImg())) {
                // The drawable is found by name: the item's img string followed by the
                // img_end_text string resource, resolved to a resource id by
                // BitmapUtils.getDrawableResId.
                FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(item.getImg()
                        + context.getString(R.string.img_end_text)), (SimpleDraweeView) holder.itemView.findViewById(R.id.share_item_img));
            }
            // The position is the holder's layout position at bind time.
            holder.itemView.setOnClickListener(new ShareClickListener(shareListener, holder.getLayoutPosition(), item));
        }
    }
}
