/*
 * Lists supported coins with a bundled icon, title, subtitle and optional contract line. The data
 * can be replaced with setCoins or emptied with clear, and both rebind every row.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;

import java.util.List;

public class SupportCoinAdapter extends BaseRecyclerAdapter<Coin> {

    public SupportCoinAdapter(Context context, List<Coin> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    /**
     * Empties the shared list in place and rebinds, leaving zero rows.
     */
    public void clear() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void setCoins(List<Coin> coins) {
        if (coins != null) {
            data = coins;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Coin item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                // The icon name is the lowercased title, so a title "Abc" gives "abc" before the
                // suffix. The coin id EOS-DICE instead uses the fixed name eosdice. getCoinid must
                // be non-null whenever the title is non-empty.
                String title = item.getCoinid().equals("EOS-DICE") ? "eosdice" : item.getTitle().toLowerCase();
                FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(title + context.getString(R.string.img_end_text)),
                        (SimpleDraweeView) holder.itemView.findViewById(R.id.support_child_img));
                holder.setText(R.id.support_child_title, item.getTitle());
            }
            if (!TextUtils.isEmpty(item.getSub_title())) {
                holder.setText(R.id.support_child_sub, item.getSub_title());
            }
            TextView tvContract = holder.itemView.findViewById(R.id.support_child_contract);
            // Visibility is set in both branches, so a recycled row hides the contract line when
            // the new coin has none.
            if (!TextUtils.isEmpty(item.getContract())) {
                tvContract.setVisibility(View.VISIBLE);
                tvContract.setText(item.getContract());
            } else {
                tvContract.setVisibility(View.GONE);
            }
        }
    }
}
