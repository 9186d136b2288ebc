/*
 * Shows a list of BTC wallets, each row with a title, a wallet-kind icon and the first coin's
 * address. A tap on a row is reported through the BtcSignInterFace given at construction. The list
 * is the base adapter's data field. clearItems empties it in place, while appendItems and
 * replaceItems change it and notify the view.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.view.listener.BtcSignatureClickListener;
import com.calrenor.links.view.listener.interfaces.BtcSignInterFace;

import java.util.List;

public class BtcWalletAdapter extends BaseRecyclerAdapter<Wallet> {

    /**
     * Receiver of row taps; when it is null, bindItem attaches no click listener to any row.
     */
    private BtcSignInterFace signInListener;

    public BtcWalletAdapter(Context context, List<Wallet> data, int layoutResId, BtcSignInterFace signInterFace) {
        super(context, data, layoutResId);
        this.signInListener = signInterFace;
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * 增加数据
     */
    public void appendItems(List<Wallet> items) {
        // The old size is taken first so the inserted range starts there; e.g. 3 rows plus 2 items
        // notifies positions 3 and 4. An empty items list adds nothing, so addAll returns false
        // and nothing is notified.
        int size = data.size();
        if (data.addAll(items)) {
            notifyItemRangeInserted(size, items.size());
        }
    }

    /**
     * 覆盖数据
     */
    public void replaceItems(List<Wallet> items) {
        if (items != null) {
            // Keeps the caller's list object itself, so later changes to that list are what the
            // adapter reads; a null argument is ignored.
            data = items;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Wallet item) {
        if (item != null) {
            // A non-empty name wins; without one the title falls back to blue_wallet_text or
            // soft_wallet_text, chosen by isBleWallet.
            if (!TextUtils.isEmpty(item.getName())) {
                holder.setText(R.id.exchange_receive_title, item.getName());
            } else {
                if (item.isBleWallet()) {
                    holder.setText(R.id.exchange_receive_title, context.getString(R.string.blue_wallet_text));
                } else {
                    holder.setText(R.id.exchange_receive_title, context.getString(R.string.soft_wallet_text));
                }
            }
            if (item.isBleWallet()) {
                FrescoHelper.loadResourceImage(
                        R.drawable.change_hd_icon,
                        (SimpleDraweeView) holder.itemView.findViewById(R.id.exchange_receive_img));
            } else {
                FrescoHelper.loadResourceImage(
                        R.drawable.change_soft_icon,
                        (SimpleDraweeView) holder.itemView.findViewById(R.id.exchange_receive_img));
            }
            // Only the first coin's address is shown; with a null or empty coin list the address
            // text is not set.
            if (item.getCoinList() != null && item.getCoinList().size() > 0) {
                holder.setText(R.id.exchange_receive_address, ((Coin) item.getCoinList().get(0)).getAddress());
            }
            if (signInListener != null) {
                // The listener gets the row's layout position at bind time together with the
                // wallet.
                holder.itemView.setOnClickListener(new BtcSignatureClickListener(signInListener, holder.getLayoutPosition(), item));
            }

        }
    }
}
