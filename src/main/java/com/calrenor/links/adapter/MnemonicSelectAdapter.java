/*
 * Shows mnemonic words as cards that can be marked selected, for a verification step.
 * onCreateViewHolder and onBindViewHolder delegate to createMnemonicHolder and bindMnemonicHolder.
 * Binding reads each entry's selected flag to style the card, and updateItem or removeAt change
 * single rows. Card clicks go to the MnemonicInterFace with the bind-time position and entry.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Mnemonic;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.view.listener.VerifyClickListener;
import com.calrenor.links.view.listener.interfaces.MnemonicInterFace;

import java.util.List;

public class MnemonicSelectAdapter extends RecyclerView.Adapter {
    /**
     * Inflater
     */
    public LayoutInflater inflater = null;
    /**
     * Context
     */
    public Context context = null;
    /**
     * 助记词数据
     */
    public List<Mnemonic> mnemonics = null;
    /**
     * view layout id
     */
    private int layoutId;
    /**
     * listener
     */
    private MnemonicInterFace listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders built by
        // createMnemonicHolder, which are BaseViewHolder instances.
        bindMnemonicHolder((BaseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMnemonicHolder(parent, viewType);
    }


    /**
     * Constructor.
     *
     * @param context
     */
    public MnemonicSelectAdapter(Context context, List<Mnemonic> mnemonics, int itemLayoutId, MnemonicInterFace listener) {
        this.mnemonics = mnemonics;
        this.context = context;
        this.layoutId = itemLayoutId;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新
     *
     * @param position 位置
     * @param data     助记词
     */
    public void updateItem(int position, Mnemonic data) {
        // Replaces one entry and rebinds only that row, so its card is restyled from the new
        // entry's selected flag.
        mnemonics.set(position, data);
        notifyItemChanged(position);
    }

    /**
     * 删除
     *
     * @param position 位置
     */
    public void removeAt(int position) {
        // Removes one entry and reports only that row, without rebinding the rows that follow.
        mnemonics.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Create view holder.
     *
     * @param parent   Parent.
     * @param viewType View style.
     * @return Current created view holder.
     */
    @NonNull
    public BaseViewHolder createMnemonicHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        View itemView = inflater.inflate(layoutId, parent, false);
        return new BaseViewHolder(itemView, context);
    }

    /**
     * Bind view holder.
     *
     * @param holder   View holder.
     * @param position Position.
     */
    public void bindMnemonicHolder(@NonNull BaseViewHolder holder, int position) {
        // A null entry or an empty word leaves the row untouched, so it keeps whatever a recycled
        // holder last showed.
        if (mnemonics.get(position) != null && !TextUtils.isEmpty(mnemonics.get(position).getMnemonic())) {
            CardView cardView = holder.itemView.findViewById(R.id.verify_item_card);
            TextView textView = holder.itemView.findViewById(R.id.verify_item_tv);
            textView.setText(mnemonics.get(position).getMnemonic());
            cardView.setSelected(mnemonics.get(position).getSelect());
            textView.setSelected(mnemonics.get(position).getSelect());
            // Selected cards get the divider color, a 2dp corner radius and 1dp elevation.
            // Unselected ones are reset to transparent with no radius or elevation, so a recycled
            // card never keeps the selected look.
            if (cardView.isSelected()) {
                cardView.setBackgroundColor(context.getResources().getColor(R.color.diy_center_diver));
                cardView.setRadius(DensityUtils.dp2px(context, 2.0F));
                cardView.setCardElevation(DensityUtils.dp2px(context, 1.0F));
            } else {
                cardView.setBackgroundColor(Color.TRANSPARENT);
                cardView.setRadius(0);
                cardView.setCardElevation(0);
            }
            if (listener != null) {
                // Uses the position passed to this bind, not the holder's layout position.
                cardView.setOnClickListener(new VerifyClickListener(listener, position, mnemonics.get(position)));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mnemonics != null ? mnemonics.size() : 0;
    }
}
