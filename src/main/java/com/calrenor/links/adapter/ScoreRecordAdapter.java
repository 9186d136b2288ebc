package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.ScoreRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Point ledger rows: the point name, the amount and the time it was credited.
 */
public class ScoreRecordAdapter extends BaseRecyclerAdapter<ScoreRecord.ScoreRecordData> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public ScoreRecordAdapter(Context context, List<ScoreRecord.ScoreRecordData> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    /**
     * Clears the list in place and does not notify.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Adds to the end of the list and does not notify.
     */
    public void appendData(List<ScoreRecord.ScoreRecordData> list) {
        data.addAll(list);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, ScoreRecord.ScoreRecordData item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getName())) {
                holder.setText(R.id.point_record_item_name, item.getName());
            } else {
                holder.setText(R.id.point_record_item_name, "");
            }
            if (!TextUtils.isEmpty(item.getValue())) {
                holder.setText(R.id.point_record_item_value, item.getValue());
            } else {
                holder.setText(R.id.point_record_item_value, "");
            }
            if (item.getCreatedAt() != null) {
                // createdAt is milliseconds since the epoch.
                holder.setText(R.id.point_record_item_time, dateFormat.format(new Date(item.getCreatedAt())));
            } else {
                holder.setText(R.id.point_record_item_time, "");
            }
        }
    }
}
