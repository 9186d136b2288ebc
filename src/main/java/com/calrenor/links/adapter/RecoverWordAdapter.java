package com.calrenor.links.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;

import java.util.List;

/**
 * Grid of input cells for the words of a mnemonic. The list holds each cell's label (its number)
 * until a word is typed or set, and every edit is written back into the caller's list.
 */
public class RecoverWordAdapter extends BaseRecyclerAdapter<String> {

    public RecoverWordAdapter(Context context, List<String> words, int itemLayoutId) {
        super(context, words, itemLayoutId);
    }

    /**
     * Shows the caller's list, kept by reference.
     */
    public void setWords(List<String> words) {
        data = words;
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, String item) {
        EditText edit = holder.itemView.findViewById(R.id.recover_item_word);
        // A reused cell still carries the watcher of its earlier position.
        TextWatcher old = (TextWatcher) edit.getTag();
        if (old != null) edit.removeTextChangedListener(old);
        String label = String.valueOf(holder.getLayoutPosition() + 1);
        edit.setHint(label);
        edit.setText(label.equals(item) ? "" : item);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // An emptied cell goes back to its label.
                    String word = s.toString().trim();
                    data.set(position, word.isEmpty() ? String.valueOf(position + 1) : word);
                }
            }
        };
        edit.addTextChangedListener(watcher);
        edit.setTag(watcher);
    }
}
