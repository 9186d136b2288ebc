/*
 * Fills each partner row's three text views from one record. Every field is set on both branches,
 * with an empty string when the value is missing, so a recycled row never keeps text from the
 * record it showed before.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Partner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Partner rows: nickname, mobile and the time the partner joined.
 */
public class PartnerAdapter extends BaseRecyclerAdapter<Partner.PartnerData> {

    /**
     * Formats in the device's default time zone, so the same createdAt shows different clock times
     * on devices in different zones.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public PartnerAdapter(Context context, List<Partner.PartnerData> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Partner.PartnerData item) {
        // A null item sets nothing, so the row keeps whatever texts it last showed.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getNickName())) {
                holder.setText(R.id.partner_item_nick, item.getNickName());
            } else {
                holder.setText(R.id.partner_item_nick, "");
            }
            if (!TextUtils.isEmpty(item.getMobile())) {
                holder.setText(R.id.partner_item_mobile, item.getMobile());
            } else {
                holder.setText(R.id.partner_item_mobile, "");
            }
            if (item.getCreatedAt() != null) {
                // createdAt is milliseconds since the epoch.
                holder.setText(R.id.partner_item_time, dateFormat.format(new Date(item.getCreatedAt())));
            } else {
                // Cleared explicitly so a reused row drops the time of its earlier partner.
                holder.setText(R.id.partner_item_time, "");
            }
        }
    }
}
