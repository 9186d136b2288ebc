/*
 * Lists wallet transactions for one coin in a RecyclerView, with an optional single placeholder
 * row. The emptyMode value (0 or 1) is added to the record count and, when it is 1, makes every
 * position report the placeholder type. showEmptyState, append and setRecords switch between the
 * placeholder and real rows with matching insert and remove notifications. Each record row shows
 * status text, a signed coloured amount, a time and a type, and a tap opens
 * TransactionDetailActivity with the record and the coin. setCoin must be called before rows with
 * a value are bound, because the sign comes from comparing against the coin's address.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.view.wallet.transaction.TransactionDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 钱包交易记录列表
 */
public class DealRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<Record.RecordData> records;
    private Context context;
    private Coin coin;
    /**
     * Scratch value reused by every bind; it holds the last date formatted and carries nothing
     * between rows.
     */
    private Date lastDate;
    /**
     * Pattern yyyy/MM/dd HH:mm, formatted in the device's default time zone and locale.
     */
    private SimpleDateFormat dateFormat;
    /**
     * View type of the placeholder row; record rows use type 0, the default from
     * RecyclerView.Adapter.getItemViewType.
     */
    private final int emptyViewType = 1;
    /**
     * 1 while the placeholder row is shown, else 0; getItemCount adds it directly to the record
     * count.
     */
    private int emptyMode = 0;

    public DealRecordAdapter(Context context, List<Record.RecordData> records) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }

    /**
     * Replaces the list and redraws. A non-empty list turns empty mode off; an empty one leaves
     * the mode as it was, so a placeholder already showing stays. Null is ignored.
     */
    public void setRecords(List<Record.RecordData> list) {
        if (list != null) {
            this.records = list;
            if (!list.isEmpty()) {
                emptyMode = 0;
            }
            notifyDataSetChanged();
        }
    }

    public void setCoin(Coin coin) {
        this.coin = coin;
    }

    /**
     * Clears the held list in place with no notification, so the caller has to notify or call
     * setRecords afterwards.
     */
    public void clearRecords() {
        if (records != null) {
            records.clear();
        }
    }

    public void append(List<Record.RecordData> list) {
        // The size is taken before adding, so the range starts at the first new index: 10 existing
        // plus 5 new gives notifyItemRangeInserted(10, 5). A null or empty list returns early and leaves empty mode on.
        int originSize = records.size();
        if (list == null || list.isEmpty()) {
            return;
        }

        // The placeholder is removed before the insert is reported. With 0 records the removal
        // takes the count from 1 to 0, and the insert then starts at index 0.
        if (emptyMode == 1) {
            emptyMode = 0;
            notifyItemRemoved(0);
        }

        if (records.addAll(list)) {
            notifyItemRangeInserted(originSize, list.size());
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than emptyViewType gets a record row.
        if (emptyViewType != viewType) {
            View view = inflater.inflate(R.layout.deal_record_item, parent, false);
            return new DealRecordViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);
        if (emptyViewType != itemViewType) {
            DealRecordViewHolder viewHolder = (DealRecordViewHolder) holder;
            final Record.RecordData data = records.get(position);
            if (data == null) {
                return;
            }
            if (!TextUtils.isEmpty(data.getValue())) {
                // Status 0, 1 and 2 map to the waiting, finished and failed texts. Any other
                // non-null value shows the in-progress text, and a null status leaves the view
                // alone. Status and amount are set only when the value string is non-empty.
                if (data.getStatus() != null) {
                    switch (data.getStatus()) {
                        case 0:
                            viewHolder.stateText.setText(context.getString(R.string.wait_corfim_text));
                            break;
                        case 1:
                            viewHolder.stateText.setText(context.getString(R.string.finished_text));
                            break;
                        case 2:
                            viewHolder.stateText.setText(context.getString(R.string.tran_fail_text));
                            break;
                        default:
                            viewHolder.stateText.setText(context.getString(R.string.traning_text));
                            break;
                    }
                }

                String amount;
                // A record whose from address equals the coin's address, ignoring case, is
                // outgoing and gets the minus flag and minus colour; every other record is shown
                // as incoming. Both the from address and coin must be non-null here.
                if (data.getFrom_address().equalsIgnoreCase(coin.getAddress())) { // 转出
                    amount = context.getString(R.string.minus_flag) + data.getValue();
                    viewHolder.numText.setTextColor(context.getResources().getColor(R.color.record_minus_color));
                } else {
                    amount = context.getString(R.string.plus_flag) + data.getValue();
                    viewHolder.numText.setTextColor(context.getResources().getColor(R.color.record_plus_color));
                }
                viewHolder.numText.setText(amount);
            }

            if (data.getCreated_at() != null) {
                // created_at is read as milliseconds since the epoch by Date(long).
                lastDate = new Date(data.getCreated_at());
                viewHolder.timeText.setText(dateFormat.format(lastDate));
            }

            if (!TextUtils.isEmpty(data.getType())) {
                viewHolder.typeText.setText(data.getType());
            }

            // The click captures this bind's record, but it reads the coin field when the tap
            // happens.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TransactionDetailActivity.class);
                    intent.putExtra("record_data", data);
                    intent.putExtra("coin_data", coin);
                    context.startActivity(intent);
                }
            });

        } else {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            // Registering a listener makes the placeholder clickable, so taps on it are consumed
            // and do nothing.
            viewHolder.emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the placeholder row while empty mode is on.
        return records != null ? records.size() + emptyMode : emptyMode;
    }

    @Override
    public int getItemViewType(int position) {
        // In empty mode every position reports the placeholder type; showEmptyState clears the
        // records first, so position 0 is then the only one.
        if (emptyMode == 1) {
            return emptyViewType;
        }
        return super.getItemViewType(position);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout emptyLayout;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyLayout = (LinearLayout) itemView;
        }
    }

    public class DealRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView numText;
        private TextView stateText;
        private TextView timeText;
        private TextView typeText;

        public DealRecordViewHolder(View itemView) {
            super(itemView);
            numText = (TextView) itemView.findViewById(R.id.deal_record_num);
            stateText = (TextView) itemView.findViewById(R.id.deal_record_state);
            timeText = (TextView) itemView.findViewById(R.id.deal_record_time);
            typeText = (TextView) itemView.findViewById(R.id.deal_record_type);
        }
    }


    /**
     * Switches to the placeholder. Existing rows are cleared and reported removed while emptyMode
     * is still 0, so the count stays consistent, and then the placeholder is inserted at 0. With 4
     * records this sends a removal of 0 to 3 and then an insert at 0, leaving a count of 1.
     * Calling it again does nothing.
     */
    public void showEmptyState() {
        if (!records.isEmpty()) {
            int size = records.size();
            records.clear();
            notifyItemRangeRemoved(0, size);
        }

        if (emptyMode != 1) {
            emptyMode = 1;
            notifyItemInserted(0);
        }

    }
}
