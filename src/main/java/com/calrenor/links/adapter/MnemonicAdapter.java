package com.calrenor.links.adapter;

import android.content.Context;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;

import java.util.List;

/**
 * The mnemonic words to write down, one per grid cell, in order.
 */
public class MnemonicAdapter extends BaseRecyclerAdapter<String> {

    public MnemonicAdapter(Context context, List<String> words, int itemLayoutId) {
        super(context, words, itemLayoutId);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, String item) {
        holder.setText(R.id.mnemonic_item_word, item);
    }
}
