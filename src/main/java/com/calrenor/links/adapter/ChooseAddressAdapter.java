/*
 * Lists wallets to pick a destination address from, using a plain RecyclerView.Adapter with two
 * row kinds. Wallet rows have a title and a check box, and an address-book row opens
 * AddressBookActivity for a result. getItemViewType decides the kind by position, and both
 * onCreateViewHolder and onBindViewHolder branch on that kind. Taps on wallet rows go to a
 * ChooseAddressClickListener that holds the whole wallet list, the position and the wallet's eth
 * address. The wallets list is stored as given, so it is shared with the caller.
 */
package com.calrenor.links.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.view.listener.ChooseAddressClickListener;
import com.calrenor.links.view.listener.interfaces.AddressCheckInterFace;
import com.calrenor.links.view.mine.AddressBookActivity;

import java.util.List;

public class ChooseAddressAdapter extends RecyclerView.Adapter {
    /**
     * Row kind codes, compared only against what getItemViewType returns.
     */
    private static final int ITEM_TYPE_ADDRESS = 25;
    private static final int ITEM_TYPE_ADDRESS_BOOK = 72;
    private LayoutInflater inflater;
    private List<Wallet> wallets;
    private Activity activity;
    private AddressCheckInterFace listener;



    public ChooseAddressAdapter(Activity activity, List<Wallet> wallets, AddressCheckInterFace listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.wallets = wallets;
        this.listener = listener;
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Empties the caller's list in place and redraws everything; a null list is left alone.
        if (wallets != null) {
            wallets.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 增加数据
     */
    public void appendItems(List<Wallet> items) {
        // The inserted range starts at the old size; e.g. 4 wallets plus 2 items notifies
        // positions 4 and 5. An empty items list adds and notifies nothing.
        int size = wallets.size();
        if (wallets.addAll(items)) {
            notifyItemRangeInserted(size, items.size());
        }
    }

    /**
     * 覆盖数据
     */
    public void replaceItems(List<Wallet> items) {
        if (items != null) {
            wallets = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return wallets != null ? wallets.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position gets the address-book kind and every earlier one the address kind;
        // with 3 wallets, positions 0 and 1 are wallet rows and position 2 is the book row. This
        // means the list's final entry is drawn as the book row rather than as a wallet.
        if (position == wallets.size() - 1) {
            return ITEM_TYPE_ADDRESS_BOOK;
        } else {
            return ITEM_TYPE_ADDRESS;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the layout that matches the kind chosen by getItemViewType.
        switch (viewType) {
            case ITEM_TYPE_ADDRESS:
                return new AddressHolder(inflater.inflate(R.layout.choose_address_item, parent, false));
            case ITEM_TYPE_ADDRESS_BOOK:
                return new AddressBookHolder(inflater.inflate(R.layout.choose_address_book, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Wallet wallet = wallets.get(position);
        if (getItemViewType(position) == ITEM_TYPE_ADDRESS) {
            AddressHolder addressHolder = (AddressHolder) holder;
            // The title is set only when both name and clientid are present. A clientid starting
            // "03" gets the soft_wallet_title prefix and one starting "02" gets hd_wallet_title,
            // so clientid "03ab" with name "Main" shows soft_wallet_title followed by "Main". Any
            // other prefix leaves the title as it was.
            if (!TextUtils.isEmpty(wallet.getName()) && !TextUtils.isEmpty(wallet.getClientid())) {
                if (wallet.getClientid().startsWith("03")) {
                    addressHolder.titleView.setText(activity.getString(R.string.soft_wallet_title) + wallet.getName());
                } else if (wallet.getClientid().startsWith("02")) {
                    addressHolder.titleView.setText(activity.getString(R.string.hd_wallet_title) + wallet.getName());
                }
            }
            // The check state is read from the wallet, so the selection is held in the data and
            // not in the view.
            addressHolder.checkBox.setChecked(wallet.getCheck());
            if (listener != null) {
                ChooseAddressClickListener chooseAddressClickListener = new ChooseAddressClickListener(listener, wallets, holder.getLayoutPosition(), wallet.getEth_address());
                // Both check-box listeners are cleared, so a recycled box carries no earlier
                // handler and row taps go through chooseAddressClickListener.
                addressHolder.checkBox.setOnClickListener(null);
                addressHolder.checkBox.setOnCheckedChangeListener(null);
                addressHolder.itemView.setOnClickListener(chooseAddressClickListener);
            }

        } else if (getItemViewType(position) == ITEM_TYPE_ADDRESS_BOOK) {
            AddressBookHolder addressBookHolder = (AddressBookHolder)holder;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AddressBookActivity.class);
                    intent.putExtra("from_send", true);
                    // The result returns to the activity's onActivityResult under request code 28,
                    // and the boolean extra "from_send" is set to true.
                    activity.startActivityForResult(intent, 28);
                }
            };
            // The title and the whole row share one listener, so a tap on either opens the address
            // book.
            addressBookHolder.titleView.setOnClickListener(onClickListener);
            addressBookHolder.itemView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Holder for wallet rows; its views are looked up once for each inflated layout.
     */
    private class AddressHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private CheckBox checkBox;

        public AddressHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.choose_address_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.choose_address_check);
        }
    }

    private class AddressBookHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public AddressBookHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.choose_book_title);
        }
    }
}
