/*
 * Lists coins that can receive an exchange, labelling each row as a soft wallet or an hd wallet
 * and showing its address. Row clicks go to the ReceiveInterFace with the row's position and coin.
 * The list can be replaced with setCoins, extended with appendCoins, or emptied with clear.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.view.listener.ExchangeReceiveClickListener;
import com.calrenor.links.view.listener.interfaces.ReceiveInterFace;

import java.util.List;

public class ExchangeReceiveAdapter extends BaseRecyclerAdapter<Coin> {
    private ReceiveInterFace receiveListener;

    public ExchangeReceiveAdapter(Context context, List<Coin> datas, int itemLayoutId, ReceiveInterFace listener) {
        super(context, datas, itemLayoutId);
        receiveListener = listener;
    }

    /**
     * Empties the shared data list in place without notifying the RecyclerView.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Appends after the current end and reports only the new range. With 3 coins, appending 2
     * reports an insertion at 3 of 2 rows. For an empty list addAll returns false and nothing is
     * reported.
     */
    public void appendCoins(List<Coin> coins) {
        final int start = data.size();
        if (data.addAll(coins)) {
            this.notifyItemRangeInserted(start, coins.size());
        }
    }

    /**
     * A null list is ignored. Otherwise the reference replaces the current data and every row is
     * rebound.
     */
    public void setCoins(List<Coin> coins) {
        if (coins != null) {
            data = coins;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Coin item) {
        if (item != null) {
            // A non-empty description marks the soft wallet entry. An empty or null one is shown
            // with the hd wallet title and icon. Both branches set the title and image, so
            // recycled rows are always overwritten.
            if (!TextUtils.isEmpty(item.getDesc())) {
                holder.setText(R.id.exchange_receive_title, context.getString(R.string.soft_wallet_title));
                FrescoHelper.loadResourceImage(R.drawable.change_soft_icon, (SimpleDraweeView) holder.itemView.findViewById(R.id.exchange_receive_img));
            } else {
                holder.setText(R.id.exchange_receive_title, context.getString(R.string.hd_wallet_title));
                FrescoHelper.loadResourceImage(R.drawable.change_hd_icon, (SimpleDraweeView) holder.itemView.findViewById(R.id.exchange_receive_img));
            }
            if (!TextUtils.isEmpty(item.getAddress())) {
                holder.setText(R.id.exchange_receive_address, item.getAddress());
            }
            // The position is the holder's layout position at bind time.
            holder.itemView.setOnClickListener(new ExchangeReceiveClickListener(receiveListener, holder.getLayoutPosition(), item));
        }
    }
}
