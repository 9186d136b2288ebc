package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Score;
import com.calrenor.links.view.listener.PointClickListener;
import com.calrenor.links.view.listener.interfaces.PointInterFace;

import java.util.List;

/**
 * Point account rows: the point name and its total. A tap hands the row's id to the listener.
 */
public class ScoreAdapter extends BaseRecyclerAdapter<Score.ScoreData> {

    private PointInterFace listener;

    public ScoreAdapter(Context context, List<Score.ScoreData> data, int itemLayoutId, PointInterFace listener) {
        super(context, data, itemLayoutId);
        this.listener = listener;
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
    public void appendData(List<Score.ScoreData> list) {
        data.addAll(list);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Score.ScoreData item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getName())) {
                holder.setText(R.id.point_account_item_name, item.getName());
            }
            if (!TextUtils.isEmpty(item.getValue())) {
                holder.setText(R.id.point_account_item_value, item.getValue());
            } else {
                holder.setText(R.id.point_account_item_value, "");
            }
            if (listener != null) {
                holder.itemView.setOnClickListener(new PointClickListener(listener, holder.getLayoutPosition(), String.valueOf(item.getId())));
            }
        }
    }
}
