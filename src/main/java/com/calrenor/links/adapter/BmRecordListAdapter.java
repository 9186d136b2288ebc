/*
 * Binds BmRecord.BRecordData entries into RecyclerView rows through the base adapter's bindItem
 * hook. Each row shows a state label, a type label, a signed amount and a time. setItems swaps the
 * backing list and rebinds every row. bindItem writes a view only when its source field is
 * present, so a recycled row keeps its earlier text for any field the new item lacks. The date
 * formatter and lastDate belong to the instance and are shared by every binding.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.BmRecord;
import com.calrenor.links.utils.WalletUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BmRecordListAdapter extends BaseRecyclerAdapter<BmRecord.BRecordData> {
    /**
     * Overwritten on each bind that has a creation time, so it holds only the date of the most
     * recently bound row.
     */
    private Date lastDate;
    /**
     * Formats as year/month/day followed by 24-hour hour:minute. One formatter instance is reused
     * for every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public BmRecordListAdapter(Context context, List<BmRecord.BRecordData> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * A null argument is ignored and the current list stays. Otherwise the given list reference
     * becomes the data and all rows are rebound.
     */
    public void setItems(List<BmRecord.BRecordData> items) {
        if (items != null) {
            this.data = items;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, BmRecord.BRecordData item) {
        if (item != null) {
            // State, type and amount are written only when the record carries a value; a record
            // without one gets only its time.
            if (item.getValue() != null) {
                TextView mText = holder.itemView.findViewById(R.id.income_record_num);
                // Status codes 0, 1 and 2 select the waiting, finished and failed labels, and any
                // other code shows the in-progress label. A missing status is shown as finished.
                if (item.getStatus() != null) {
                    switch (item.getStatus()) {
                        case 0:
                            holder.setText(R.id.income_record_state, context.getString(R.string.wait_corfim_text));
                            break;
                        case 1:
                            holder.setText(R.id.income_record_state, context.getString(R.string.finished_text));
                            break;
                        case 2:
                            holder.setText(R.id.income_record_state, context.getString(R.string.tran_fail_text));
                            break;
                        default:
                            holder.setText(R.id.income_record_state, context.getString(R.string.traning_text));
                            break;
                    }
                } else {
                    holder.setText(R.id.income_record_state, context.getString(R.string.finished_text));
                }
                // Each of five fixed action keys selects a type label. An empty or unmatched
                // action writes nothing to the type view.
                if (!TextUtils.isEmpty(item.getAction())) {
                    switch (item.getAction()) {
                        case "749f6565-ed69-4bc8-86f8-552fa359fd65":
                            holder.setText(R.id.income_record_type, context.getString(R.string.hd_wallet_transfer));
                            break;
                        case "f3da0d55-335a-4751-92d2-57f2c02618a0":
                            holder.setText(R.id.income_record_type, context.getString(R.string.transaction_text));
                            break;
                        case "bc74f39d-308f-4e31-aa77-317dfc49172a":
                            holder.setText(R.id.income_record_type, context.getString(R.string.game_transfer));
                            break;
                        case "c9d256ca-cdfc-4269-a9de-9bb248bfe19a":
                            holder.setText(R.id.income_record_type, context.getString(R.string.with_draw));
                            break;
                        case "50a76cf8-42b2-4a9d-a18a-a4992a50f121":
                            holder.setText(R.id.income_record_type, context.getString(R.string.with_draw_charge));
                            break;
                    }
                }
                // The amount always uses the plus color and the plus flag, whatever the status.
                // The raw value is converted for display by WalletUtils.formatWeiAsEther.
                mText.setTextColor(context.getResources().getColor(R.color.record_plus_color));
                mText.setText(context.getString(R.string.plus_flag) + WalletUtils.formatWeiAsEther(item.getValue()));

            }
            if (item.getCreatedAt() != null) {
                // createdAt goes to the Date constructor, so it is read as milliseconds since the
                // epoch.
                lastDate = new Date(item.getCreatedAt());
                holder.setText(R.id.income_record_time, dateFormat.format(lastDate));
            }
        }
    }
}
