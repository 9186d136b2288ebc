/*
 * Shows transaction records for one coin: a state label, a signed and colored amount, the type,
 * and a formatted time. Tapping a row opens a detail screen. setCoin must be called before rows
 * are bound, because the amount's sign depends on coin.getAddress() and the coin is passed to the
 * detail screen. Records live in the base adapter's data list, managed by clearItems, appendItems
 * and replaceItems.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.view.wallet.btc.BtcCoinDetailsActivity;
import com.calrenor.links.view.wallet.btc.BtcTransactionDetailActivity;
import com.calrenor.links.view.wallet.transaction.TransactionDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseRecyclerAdapter<Record.RecordData> {

    /**
     * Coin whose address decides whether a record is incoming or outgoing; set through setCoin.
     */
    private Coin coin;
    /**
     * One formatter shared by all rows, using the pattern year/month/day hour:minute in the
     * default locale and time zone.
     */
    private SimpleDateFormat dateFormat;
    private Date createdDate;

    public RecordAdapter(Context context, List<Record.RecordData> data, int layoutResId) {
        super(context, data, layoutResId);
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }

    /**
     * 覆盖数据
     */
    public void replaceItems(List<Record.RecordData> items) {
        if (items != null) {
            data = items;
            notifyDataSetChanged();
        }
    }

    public void setCoin(Coin coin) {
        this.coin = coin;
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Empties the list in place without notifying the view.
        if (data != null) {
            data.clear();
        }
    }

    /**
     * 增加数据
     */
    public void appendItems(List<Record.RecordData> items) {
        // The old size is the start of the inserted range; e.g. 20 records plus 20 more notifies
        // positions 20 to 39.
        int size = data.size();
        if (data.addAll(items)) {
            notifyItemRangeInserted(size, items.size());
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Record.RecordData item) {
        if (item != null) {
            TextView valueView = holder.itemView.findViewById(R.id.deal_record_num);
            // The state label and the amount are both set only when the value is present.
            if (!TextUtils.isEmpty(item.getValue())) {
                String value;
                if (item.getStatus() != null) {
                    // Status 0 gives wait_corfim_text, 1 gives finished_text, 2 gives
                    // tran_fail_text, and any other number gives traning_text. A null status
                    // leaves the state text unset.
                    switch (item.getStatus()) {
                        case 0:
                            holder.setText(R.id.deal_record_state, context.getString(R.string.wait_corfim_text));
                            break;
                        case 1:
                            holder.setText(R.id.deal_record_state, context.getString(R.string.finished_text));
                            break;
                        case 2:
                            holder.setText(R.id.deal_record_state, context.getString(R.string.tran_fail_text));
                            break;
                        default:
                            holder.setText(R.id.deal_record_state, context.getString(R.string.traning_text));
                            break;
                    }
                }
                // The match ignores case, so address casing does not matter. type must be non-null
                // here; a missing from_address counts as incoming. Outgoing records show a minus,
                // except selling RAM, undelegating and the two unfreeze types, which show a plus.
                if (coin.getAddress().equalsIgnoreCase(item.getFrom_address())) {
                    //减
                    if (item.getType().equals(context.getString(R.string.sell_ram_text)) ||
                            item.getType().equals(context.getString(R.string.undelegatebw_assets_text)) ||
                            item.getType().equals(context.getString(R.string.unfreeze_for_bandwith)) ||
                            item.getType().equals(context.getString(R.string.unfreeze_for_energy))) {
                        // For example, a sell_ram_text record sent from this address with value
                        // "1.5" shows plus_flag followed by "1.5" in the plus color.
                        value = context.getString(R.string.plus_flag) + item.getValue();
                        valueView.setTextColor(context.getResources().getColor(R.color.record_plus_color));
                    } else {
                        // Every other outgoing type shows minus_flag before the value, in the
                        // minus color.
                        value = context.getString(R.string.minus_flag) + item.getValue();
                        valueView.setTextColor(context.getResources().getColor(R.color.record_minus_color));
                    }
                } else {
                    //加
                    value = context.getString(R.string.plus_flag) + item.getValue();
                    valueView.setTextColor(context.getResources().getColor(R.color.record_plus_color));
                }
                valueView.setText(value);
            }
            if (!TextUtils.isEmpty(item.getType())) {
                holder.setText(R.id.deal_record_type, item.getType());
            }
            if (item.getCreated_at() != null) {
                createdDate = new Date(item.getCreated_at());
                holder.setText(R.id.deal_record_time, dateFormat.format(createdDate));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target screen depends on the host: inside BtcCoinDetailsActivity a tap
                    // opens BtcTransactionDetailActivity, and anywhere else
                    // TransactionDetailActivity. Both receive the record and the coin as extras.
                    Intent intent = new Intent(context, context instanceof BtcCoinDetailsActivity ? BtcTransactionDetailActivity.class : TransactionDetailActivity.class);
                    intent.putExtra("record_data", item);
                    intent.putExtra("coin_data", coin);
                    context.startActivity(intent);
                }
            });
        }
    }
}
