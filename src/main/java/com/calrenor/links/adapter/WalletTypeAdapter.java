/*
 * Lists wallet types by name. When a listener is present, each row also gets a background chosen
 * by its numeric type and a tap handler that reports the row position and type. Types 2, 3 and 4
 * map to the wallet_hd_bg, wallet_btc_bg and wallet_blue_bg drawables; other numbers set no
 * background.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.WalletType;
import com.calrenor.links.view.listener.WalletTypeClickListener;
import com.calrenor.links.view.listener.interfaces.WalletTypeInterFace;

import java.util.List;

public class WalletTypeAdapter extends BaseRecyclerAdapter<WalletType> {

    private WalletTypeInterFace listener;

    public WalletTypeAdapter(Context context, List<WalletType> types, int layoutResId, WalletTypeInterFace walletTypeInterFace) {
        super(context, types, layoutResId);
        this.listener = walletTypeInterFace;
    }

    /**
     * 覆盖数据
     */
    public void replaceItems(List<WalletType> items) {
        if (items != null) {
            // Keeps the caller's list object itself; a null argument is ignored.
            data = items;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, WalletType item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getName())) {
                holder.setText(R.id.wallet_type_name, item.getName());
            }
            // The background and the click handler are both set only when the type is non-null and
            // a listener exists; without a listener, rows show the name alone.
            if (item.getType() != null && listener != null) {
                switch (item.getType()) {
                    case 2:
                        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.wallet_hd_bg));
                        break;
                    case 3:
                        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.wallet_btc_bg));
                        break;
                    case 4:
                        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.wallet_blue_bg));
                        break;
                }
                // The click reports the layout position at bind time and the type, e.g. 3 for a
                // row drawn with wallet_btc_bg.
                holder.itemView.setOnClickListener(new WalletTypeClickListener(listener, holder.getLayoutPosition(), item.getType()));
            }
        }
    }
}
