/*
 * Shows a list of address entries in a RecyclerView, grouped under initial-letter headers. Each
 * entry's header letter is the first character of its titleName. A row shows the header and is
 * 91dp tall when that letter differs from the entry before it, or when it is the first row.
 * Otherwise the header is hidden and the row is 61dp. Callers replace or extend the list through
 * setAddresses and appendAddresses, and row clicks are forwarded with the entry and its position
 * to the AddressClickInterFace passed in.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.model.bean.Address;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.view.listener.AddressClickListener;
import com.calrenor.links.view.listener.interfaces.AddressClickInterFace;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Address> addresses;
    /**
     * Entry just before the one being bound. It is set only for positions above zero, so at
     * position zero it still holds whatever an earlier bind left there.
     */
    private Address lastAddress;
    private AddressClickInterFace listener;

    public AddressAdapter(Context context, List<Address> addresses, AddressClickInterFace listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    /**
     * Empties the backing list in place. That is the same list object the constructor or
     * setAddresses stored, so the caller's list is emptied too.
     */
    public void clear() {
        if (addresses != null) {
            addresses.clear();
        }
    }

    /**
     * Appends after the current end and reports only the new range. With 10 rows and 5 new
     * entries, rows 10 to 14 are reported inserted. For an empty list addAll returns false and
     * nothing is reported.
     */
    public void appendAddresses(List<Address> addresses) {
        final int start = this.addresses.size();
        if (this.addresses.addAll(addresses)) {
            this.notifyItemRangeInserted(start, addresses.size());
        }
    }

    /**
     * A null list is ignored. Otherwise the given list reference replaces the current one and
     * every row is rebound.
     */
    public void setAddresses(List<Address> addresses) {
        if (addresses != null) {
            this.addresses = addresses;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return addresses != null ? addresses.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.address_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Address address = addresses.get(position);
        if (address != null) {
            AddressViewHolder addViewHolder = (AddressViewHolder) holder;
            if (position > 0) {
                lastAddress = addresses.get(position - 1);
            }
            // Show the initial-letter header only when it differs from the previous entry
            ViewGroup.LayoutParams params = addViewHolder.rootLayout.getLayoutParams();
            // Compares first characters of titleName. "Adam" after "Alice" shares "A", so the
            // header is hidden and the row is 61dp. "Bob" after "Adam" differs, so the header
            // shows and the row grows to 91dp to make room for it.
            if (lastAddress != null) {
                if (address.getTitleName().charAt(0) == lastAddress.getTitleName().charAt(0)) {
                    addViewHolder.titleTv.setVisibility(View.GONE);
                    params.height = DensityUtils.dp2px(context, 61.0F);
                } else {
                    addViewHolder.titleTv.setVisibility(View.VISIBLE);
                    params.height = DensityUtils.dp2px(context, 91.0F);
                }
                addViewHolder.rootLayout.setLayoutParams(params);
            }
            // The first row always carries a header. This runs after the comparison so it
            // overrides any result computed against a lastAddress left over from an earlier bind.
            if (position == 0) {
                addViewHolder.titleTv.setVisibility(View.VISIBLE);
                params.height = DensityUtils.dp2px(context, 91.0F);
                addViewHolder.rootLayout.setLayoutParams(params);
            }
            if (!TextUtils.isEmpty(address.getTitleName())) {
                addViewHolder.titleTv.setText(String.valueOf(address.getTitleName().charAt(0)));
            }
            if (!TextUtils.isEmpty(address.getName())) {
                addViewHolder.nameText.setText(address.getName());
            }
            // The title is cleared explicitly when empty, so a recycled row does not keep the
            // title of the entry it showed before.
            if (!TextUtils.isEmpty(address.getTitle())) {
                addViewHolder.titleText.setText(address.getTitle());
            } else {
                addViewHolder.titleText.setText("");
            }
            if (!TextUtils.isEmpty(address.getAddress())) {
                addViewHolder.addressText.setText(address.getAddress());
            }
            if (listener != null) {
                // The layout position is captured when the row is bound and handed to the listener
                // together with the entry.
                addViewHolder.itemView.setOnClickListener(new AddressClickListener(listener, addViewHolder.getLayoutPosition(), address));
            }
        }
    }

    /**
     * Holds the five views of address_item_layout, looked up once per holder so binding does not
     * search the layout again.
     */
    private class AddressViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView titleTv;
        TextView titleText;
        TextView nameText;
        TextView addressText;

        AddressViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.address_item_root);
            titleTv = itemView.findViewById(R.id.address_title_tv);
            titleText = itemView.findViewById(R.id.address_item_title);
            nameText = itemView.findViewById(R.id.address_item_name);
            addressText = itemView.findViewById(R.id.address_item_address);
        }
    }
}
