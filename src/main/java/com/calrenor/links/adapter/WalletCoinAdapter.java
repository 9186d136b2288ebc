/*
 * Binds coin rows showing a title and a share percentage. The share is multiplied by 100,
 * formatted to one decimal, and followed by the percent_text string resource.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;

import java.text.DecimalFormat;
import java.util.List;

public class WalletCoinAdapter extends BaseRecyclerAdapter<Coin> {

    public WalletCoinAdapter(Context context, List<Coin> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Coin item) {
        if (item != null) {
            if (item.getPercent() != null) {
                DecimalFormat df = new DecimalFormat("0.0");
                // The share is a fraction: 0.1234 becomes 12.34 and is formatted as "12.3". The
                // "0.0" pattern keeps a leading zero, so 0.005 gives "0.5". DecimalFormat rounds
                // half-even by default.
                Double value = item.getPercent() * 100;
                holder.setText(R.id.wallet_coin_percent, df.format(value) + context.getString(R.string.percent_text));
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.setText(R.id.wallet_coin_title, item.getTitle());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }
}
