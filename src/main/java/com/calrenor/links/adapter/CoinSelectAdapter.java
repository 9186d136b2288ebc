/*
 * Lists coins with an icon, title, amount and fiat total so the user can pick one, passing taps to
 * a ChooseInterFace. Rows are filled in bindItem from the base adapter's data list, which
 * replaceItems swaps and clearItems empties. For coins with f_id 3, the address is appended to the
 * title between two strings. When that trimmed text is over 14 characters, its last 14 are drawn
 * at 12dp and the rest at 16dp.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.ChooseClickListener;
import com.calrenor.links.view.listener.interfaces.ChooseInterFace;

import java.util.List;

public class CoinSelectAdapter extends BaseRecyclerAdapter<Coin> {

    /**
     * When this is null, rows get no click handler.
     */
    private ChooseInterFace listener;

    public CoinSelectAdapter(
            Context context,
            List<Coin> data,
            int layoutResId,
            ChooseInterFace chooseInterFace) {
        super(context, data, layoutResId);
        this.listener = chooseInterFace;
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
            if (!TextUtils.isEmpty(item.getTitle())) {
                String imgName = "";
                // The icon name comes from the title unless the coin id is "EOS-DICE", which uses
                // the fixed base "eosdice"; getCoinid must be non-null here.
                if (item.getCoinid().equals("EOS-DICE")) {
                    imgName = "eosdice" + context.getString(R.string.img_end_text);
                } else {
                    imgName = item.getTitle().toLowerCase() + context.getString(R.string.img_end_text);
                }
                FrescoHelper.loadResourceImage(
                        BitmapUtils.getDrawableResId(imgName),
                        (SimpleDraweeView) holder.itemView.findViewById(R.id.choose_item_img));
                if (item.getF_id() == 3) {
                    TextView coinTitle = holder.itemView.findViewById(R.id.choose_item_title);
                    coinTitle.setText(item.getTitle() +
                            context.getString(R.string.space_text) +
                            context.getString(R.string.coin_detail_total_hu) +
                            item.getAddress() +
                            context.getString(R.string.coin_detail_total_end));
                    // The length of the trimmed full title decides the sizing, and its last 14
                    // characters form the small part.
                    int eosLength = coinTitle.getText().toString().trim().length();
                    // With a 20-character title, characters 0 to 5 get 16dp and 6 to 19 get 12dp;
                    // at 14 or fewer the plain text stays as set.
                    if (eosLength > 14) {
                        // The spans are built on the trimmed text, so any leading or trailing
                        // spaces are dropped from what is finally shown.
                        SpannableString spannableString = new SpannableString(coinTitle.getText().toString().trim());
                        // The true flag makes 16 and 12 density-independent pixels rather than raw
                        // pixels.
                        AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(16, true);
                        spannableString.setSpan(bigSpan, 0, eosLength - 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(12, true);
                        spannableString.setSpan(smallSpan, eosLength - 14, eosLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        coinTitle.setText(spannableString);
                    }
                } else {
                    holder.setText(R.id.choose_item_title, item.getTitle());
                }
            }
            if (!TextUtils.isEmpty(item.getNum())) {
                holder.setText(R.id.choose_item_num, item.getNum());
            }
            // The total is shown only when both the CNY and USD balances exist.
            // WalletUtils.isCnyCurrency picks which one, and it is followed by a space and the
            // configured coin unit.
            if (!TextUtils.isEmpty(item.getCny_balance()) && !TextUtils.isEmpty(item.getUsd_balance())) {
                if (WalletUtils.isCnyCurrency()) {
                    holder.setText(R.id.choose_item_total, item.getCny_balance() + context.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    holder.setText(R.id.choose_item_total, item.getUsd_balance() + context.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }
            if (listener != null) {
                // Passes the layout position at bind time together with the coin.
                holder.itemView.setOnClickListener(new ChooseClickListener(listener, holder.getLayoutPosition(), item));
            }
        }
    }
}
