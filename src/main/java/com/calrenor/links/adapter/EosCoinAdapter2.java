/*
 * Binds each Coin into one list row. The row shows the address as its name, an icon found from the
 * coin title, the amount with the EOS label, and one fiat balance. The fiat balance is chosen by
 * WalletUtils.isCnyCurrency. A click on the row's card goes to the EosInterFace listener through
 * EosClickListener, along with the row position and the coin. Views whose source field is null or
 * empty are not written, so they keep what the layout or an earlier bind left there.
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
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.EosClickListener;
import com.calrenor.links.view.listener.interfaces.EosInterFace;

import java.util.List;

public class EosCoinAdapter2 extends BaseRecyclerAdapter<Coin> {

    /**
     * May be null; then bindItem attaches no click handler to the card.
     */
    private EosInterFace listener;

    public EosCoinAdapter2(Context context, List<Coin> datas, int layoutId,
                           EosInterFace listener) {
        super(context, datas, layoutId);
        this.listener = listener;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Coin item) {

        // A null coin leaves the whole row unbound.
        if (item == null) { return; }

        if (!TextUtils.isEmpty(item.getAddress())) {
            // The address sits between the coin_detail_total_hu and coin_detail_total_end strings,
            // so address "abc" becomes hu + "abc" + end.
            holder.setText(R.id.me_item_name, context.getString(R.string.coin_detail_total_hu)
                    + item.getAddress() + context.getString(R.string.coin_detail_total_end));
        }


        if (!TextUtils.isEmpty(item.getTitle())) {
            FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(item.getTitle().
                            toLowerCase() + context.getString(R.string.img_end_text)),
                    (SimpleDraweeView) holder.itemView.findViewById(R.id.me_item_img));
        }

        if (!TextUtils.isEmpty(item.getNum())) {
            holder.setText(R.id.me_item_assets,
                    item.getNum()
                            +  context.getString(R.string.space_text)
                            + context.getString(R.string.eos_text));
        }

        // When the CNY flag is off, the USD balance is shown with usd_text. No other unit setting
        // is consulted.
        if (WalletUtils.isCnyCurrency()) {
            if (!TextUtils.isEmpty(item.getCny_balance())) {
                holder.setText(R.id.me_item_money, context.getString(R.string.coin_detail_total_hu) +
                        item.getCny_balance() + context.getString(R.string.space_text)
                        + context.getString(R.string.cny_text) +
                        context.getString(R.string.coin_detail_total_end));
            }
        } else {
            if (!TextUtils.isEmpty(item.getUsd_balance())) {
                holder.setText(R.id.me_item_money, context.getString(R.string.coin_detail_total_hu) +
                        item.getUsd_balance() + context.getString(R.string.space_text)
                        + context.getString(R.string.usd_text) +
                        context.getString(R.string.coin_detail_total_end));
            }
        }


        if (listener != null) {
            // The position is read at bind time, and that captured value is what EosClickListener
            // passes on later.
            holder.itemView.findViewById(R.id.me_item_card).setOnClickListener(new EosClickListener(listener, holder.getLayoutPosition(), item));
        }
    }
}
