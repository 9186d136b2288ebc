/*
 * Lists HD wallet cards, each with an amount, a title and a selection checkbox. Checkbox changes
 * are reported to an HdCheckInterFace through HdClickListener. A card without balance gets a
 * disabled, unchecked box with all listeners removed, and its row click is cleared. A card with
 * balance gets an enabled box whose checked state comes from the item's check flag.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.HdClickListener;
import com.calrenor.links.view.listener.interfaces.HdCheckInterFace;

import java.util.List;

/**
 * HD钱包列表
 */
public class HdWalletListAdapter extends BaseRecyclerAdapter<HdCard.HdCardData> {

    /**
     * May be null. In that case an enabled box keeps whatever checked state and listener it had
     * from an earlier binding.
     */
    private HdCheckInterFace checkListener;

    public HdWalletListAdapter(Context context, List<HdCard.HdCardData> data, int layoutId, HdCheckInterFace checkListener) {
        super(context, data, layoutId);
        this.checkListener = checkListener;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, HdCard.HdCardData item) {
        if (item != null) {
            if (item.getValue() != null) {
                // Amount and title are set only when the card has a value.
                holder.setText(R.id.hd_item_num, WalletUtils.formatEtherTwoDecimals(item.getValue()));
                holder.setText(R.id.hd_item_title, context.getString(R.string.hd_wallet_text));
            }
            CheckBox checkBox = holder.itemView.findViewById(R.id.hd_item_check);
            if (!item.hasBalance()) {
                checkBox.setClickable(false);
                checkBox.setEnabled(false);
                checkBox.setFocusable(false);
                checkBox.setFocusableInTouchMode(false);
                checkBox.setOnClickListener(null);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
                // The row click is cleared as well, so neither the box nor the row can act for a
                // card without balance.
                holder.itemView.setOnClickListener(null);
            } else {
                checkBox.setClickable(true);
                checkBox.setEnabled(true);
                checkBox.setFocusable(true);
                checkBox.setFocusableInTouchMode(true);
                if (checkListener != null) {
                    boolean isCheck = item.getCheck();
                    // The old listener is removed before setChecked. Otherwise, restoring this
                    // card's state on a recycled box would fire the previous row's listener with
                    // this row's value.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(isCheck);
                    // The position is taken at bind time, so the listener reports the index this
                    // row had when it was bound.
                    HdClickListener listener = new HdClickListener(checkListener, holder.getLayoutPosition(), item);
                    checkBox.setOnClickListener(null);
                    checkBox.setOnCheckedChangeListener(listener);
                }
            }
        }
    }
}
