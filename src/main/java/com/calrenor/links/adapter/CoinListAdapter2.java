/*
 * Shows a wallet's coin list as RecyclerView rows and opens a coin detail screen on tap. The click
 * handler reads the wallet field at tap time and puts it into the Intent with the tapped coin, so
 * setWallet must be called before rows are tapped. addItems appends and announces only the
 * inserted range. clearItems and setItems change the data without any notification and leave
 * redrawing to the caller. Long presses go to the optional HomeLongInterFace together with the row
 * position and item.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.HomeLongClickListener;
import com.calrenor.links.view.listener.interfaces.HomeLongInterFace;
import com.calrenor.links.view.wallet.CoinDetailsActivity;

import java.util.List;

/**
 * 币种列表，点击进入币种详情
 */
public class CoinListAdapter2 extends BaseRecyclerAdapter<Coin> {
    /**
     * Read inside each row's click handler when the tap happens, so a later setWallet call also
     * affects rows already bound.
     */
    private Wallet wallet;
    private HomeLongInterFace longClickListener2;

    public CoinListAdapter2(Context context, List<Coin> data, int layoutId, HomeLongInterFace longClickListener2) {
        super(context, data, layoutId);
        this.longClickListener2 = longClickListener2;
    }

    public void clearItems() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * start is read before the append. For example, 3 existing items plus 2 new ones announce
     * positions 3 and 4. Nothing is announced when addAll reports no change.
     */
    public void addItems(List<Coin> items) {
        int start = data.size();
        if (data.addAll(items)) {
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void setItems(List<Coin> items) {
        if (items != null) {
            this.data = items;
        }
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Coin item) {
        if (item != null) {
            SimpleDraweeView view = holder.itemView.findViewById(R.id.coin_item_img);
            TextView coinMoney = holder.itemView.findViewById(R.id.coin_item_money);
            TextView coinTotal = holder.itemView.findViewById(R.id.coin_item_total);
            // The price is written only when both currency amounts are present.
            // WalletUtils.isCnyCurrency picks which amount is shown, and the AppConfig unit is
            // appended in either case.
            if (!TextUtils.isEmpty(item.getCny_money()) && !TextUtils.isEmpty(item.getUsd_money())) {
                // 币种价格
                if (WalletUtils.isCnyCurrency()) {
                    coinMoney.setText(context.getString(R.string.about_flag_text) + item.getCny_money() + context.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    coinMoney.setText(context.getString(R.string.about_flag_text) + item.getUsd_money() + context.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }

            }
            // Only coins with f_id 3 show an account line, built from the address between two
            // fixed texts. Every other coin gets the line cleared, so a recycled row does not keep
            // an earlier account.
            if (item.getF_id() == 3) {
                holder.setText(R.id.coin_item_account, context.getString(R.string.coin_detail_total_hu) + item.getAddress() + context.getString(R.string.coin_detail_total_end));
            } else {
                holder.setText(R.id.coin_item_account,"");
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                int imgUri;
                // The icon resource name is the lowercased title plus the img_end_text suffix,
                // except for coin id EOS-DICE, which uses the fixed base name eosdice.
                if (item.getCoinid().equals("EOS-DICE")) {
                    imgUri = BitmapUtils.getDrawableResId("eosdice" + context.getString(R.string.img_end_text));
                } else {
                    imgUri = BitmapUtils.getDrawableResId(item.getTitle().toLowerCase() + context.getString(R.string.img_end_text));
                }
                FrescoHelper.loadResourceImage(imgUri, view);
                holder.setText(R.id.coin_item_title, item.getTitle());
            }
            if (!TextUtils.isEmpty(item.getNum())) {
                holder.setText(R.id.coin_item_num, item.getNum());
            }
            //判断是否为空
            if (!TextUtils.isEmpty(item.getCny_balance()) && !TextUtils.isEmpty(item.getUsd_balance())) {
                // 钱包余额
                if (WalletUtils.isCnyCurrency()) {
                    // The balance follows the same currency choice as the price and is set only
                    // when both balances are non-empty.
                    coinTotal.setText(item.getCny_balance() + context.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    coinTotal.setText(item.getUsd_balance() + context.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the choose_token action under the key from
                    // WalletUtils.getPrefixedKey before the detail screen opens.
                    UserActionReporter.getInstance().recordUserAction(MainActivity.getInstance(), WalletUtils.getPrefixedKey(), "choose_token",
                            context.getString(R.string.choose_token) + item.getCoinid());
                    Intent intent = new Intent(context, CoinDetailsActivity.class);
                    // If setWallet was never called, this extra carries null.
                    intent.putExtra("wallet", wallet);
                    intent.putExtra("coin_data", item);
                    context.startActivity(intent);
                }
            });
            if (longClickListener2 != null) {
                // The position is taken with getLayoutPosition at bind time, so the listener
                // receives the row index as it was during this binding.
                holder.itemView.setOnLongClickListener(new HomeLongClickListener(longClickListener2, holder.getLayoutPosition(), item));
            }
        }
    }
}
