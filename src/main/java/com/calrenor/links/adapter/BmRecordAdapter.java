/*
 * Binds wallet record rows: a state label from the status code, and a signed, colored amount with
 * a type label chosen by the action id. It also sets a creation time formatted as year/month/day
 * with 24-hour time. The state, amount and type are filled only when the record has a value; the
 * time is set whenever a creation timestamp is present. setRecords swaps the whole list and
 * rebinds every row.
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

public class BmRecordAdapter extends BaseRecyclerAdapter<BmRecord.BRecordData> {
    /**
     * Shared scratch field, overwritten on every bind rather than kept per row.
     */
    private Date createdDate;
    /**
     * Formats in the device's default time zone and locale; HH gives a 24-hour clock.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public BmRecordAdapter(Context context, List<BmRecord.BRecordData> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    /**
     * A null list is ignored. Otherwise the reference replaces the current data and every row is
     * rebound.
     */
    public void setRecords(List<BmRecord.BRecordData> records) {
        if (records != null) {
            data = records;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, BmRecord.BRecordData item) {
        if (item != null) {
            // State, amount and type are only filled when the record has a value. The time further
            // down is set regardless of this check.
            if (item.getValue() != null) {
                TextView tvNum = holder.itemView.findViewById(R.id.bm_record_num);
                // Status 1 shows finished, 0 waiting for confirmation, 2 failed, and any other
                // code in progress. A missing status is shown as finished.
                if (item.getStatus() != null) {
                    switch (item.getStatus()) {
                        case 1:
                            holder.setText(R.id.bm_record_state, context.getString(R.string.finished_text));
                            break;
                        case 0:
                            holder.setText(R.id.bm_record_state, context.getString(R.string.wait_corfim_text));
                            break;
                        case 2:
                            holder.setText(R.id.bm_record_state, context.getString(R.string.tran_fail_text));
                            break;
                        default:
                            holder.setText(R.id.bm_record_state, context.getString(R.string.traning_text));
                            break;
                    }
                } else {
                    holder.setText(R.id.bm_record_state, context.getString(R.string.finished_text));
                }

                // Each known action id picks a type label, a sign prefix and a color for the
                // amount. The three incoming kinds get the plus flag and plus color, while the
                // last two use the minus color. An unknown id leaves the amount and type views
                // unchanged.
                if (!TextUtils.isEmpty(item.getAction())) {
                    switch (item.getAction()) {
//                       硬钱包接受转账
                        case "749f6565-ed69-4bc8-86f8-552fa359fd65":
                            tvNum.setText(context.getString(R.string.plus_flag) + WalletUtils.formatWeiAsEther(item.getValue()));
                            tvNum.setTextColor(context.getResources().getColor(R.color.record_plus_color));
                            holder.setText(R.id.bm_record_type, context.getString(R.string.hd_wallet_transfer));
                            break;
//                      转账
                        case "f3da0d55-335a-4751-92d2-57f2c02618a0":
                            tvNum.setText(context.getString(R.string.plus_flag) + WalletUtils.formatWeiAsEther(item.getValue()));
                            tvNum.setTextColor(context.getResources().getColor(R.color.record_plus_color));
                            holder.setText(R.id.bm_record_type, context.getString(R.string.transaction_text));
                            break;
//                      游戏转账
                        case "bc74f39d-308f-4e31-aa77-317dfc49172a":
                            tvNum.setText(context.getString(R.string.plus_flag) + WalletUtils.formatWeiAsEther(item.getValue()));
                            tvNum.setTextColor(context.getResources().getColor(R.color.record_plus_color));
                            holder.setText(R.id.bm_record_type, context.getString(R.string.game_transfer));
                            break;
//                      提币
                        case "c9d256ca-cdfc-4269-a9de-9bb248bfe19a":
                            // No sign flag is prepended in this case; only the minus color sets it
                            // apart from the incoming kinds.
                            tvNum.setText(WalletUtils.formatWeiAsEther(item.getValue()));
                            tvNum.setTextColor(context.getResources().getColor(R.color.record_minus_color));
                            holder.setText(R.id.bm_record_type, context.getString(R.string.with_draw));
                            break;
//                      提币手续费
                        case "50a76cf8-42b2-4a9d-a18a-a4992a50f121":
                            tvNum.setText(context.getString(R.string.minus_flag) + WalletUtils.formatWeiAsEther(item.getValue()));
                            tvNum.setTextColor(context.getResources().getColor(R.color.record_minus_color));
                            holder.setText(R.id.bm_record_type, context.getString(R.string.with_draw_charge));
                            break;
                        default:
                            break;
                    }
                }
            }
            if (item.getCreatedAt() != null) {
                // createdAt is read as milliseconds since the epoch, which is what
                // java.util.Date(long) expects.
                createdDate = new Date(item.getCreatedAt());
                holder.setText(R.id.bm_record_time, dateFormat.format(createdDate));
            }
        }
    }
}
