/*
 * Shows mnemonic words as selectable rows and forwards clicks on them, with the row position and
 * word, to a MnemonicInterFace. Words can be added at the end or removed by position.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Mnemonic;
import com.calrenor.links.view.listener.MnemonicClickListener;
import com.calrenor.links.view.listener.interfaces.MnemonicInterFace;

import java.util.List;

public class MnemonicAdapter2 extends BaseRecyclerAdapter<Mnemonic> {
    private MnemonicInterFace listener;

    /**
     * Appends at the end and rebinds every row, rather than reporting a single insertion.
     */
    public void addMnemonic(Mnemonic m) {
        data.add(m);
        notifyDataSetChanged();
    }

    /**
     * Removes one entry and reports only that row. Rows after it are not rebound by this call, so
     * their click listeners keep the positions captured at their last bind.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public MnemonicAdapter2(Context context, List<Mnemonic> datas, int itemLayoutId, MnemonicInterFace listener) {
        super(context, datas, itemLayoutId);
        this.listener = listener;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Mnemonic item) {
        // Text and selected state are set only for a non-empty word. The item itself must be
        // non-null, because getMnemonic is called on it without a check.
        if (!TextUtils.isEmpty(item.getMnemonic())) {
            TextView tvMnemonic = holder.itemView.findViewById(R.id.verify_mnemonic_item);
            tvMnemonic.setText(item.getMnemonic());
            tvMnemonic.setSelected(item.getSelect());
        }
        if (listener != null) {
            // Listener is attached only when one was supplied, carrying the bind-time layout
            // position.
            holder.itemView.setOnClickListener(new MnemonicClickListener(listener, holder.getLayoutPosition(), item));
        }
    }
}
