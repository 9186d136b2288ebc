/*
 * Binds currency-exchange records into a RecyclerView list built on BaseRecyclerAdapter, which
 * supplies the data list, the context and a bindItem callback for each row. Callers replace the
 * list with setData, empty it with clearData or add a page with append. bindItem then fills each
 * row with coin names, icons, amounts, a coloured state label and a formatted time. Row taps go to
 * the RecordInterFace given at construction.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.TimeUtils;
import com.calrenor.links.view.listener.RecordClickListener;
import com.calrenor.links.view.listener.interfaces.RecordInterFace;

import java.util.List;

public class ChangeRecordAdapter extends BaseRecyclerAdapter<ChangeRecord.ChangeRecordData> {

    /**
     * Receives row taps; when it is null, rows get no click listener at all.
     */
    private RecordInterFace listener;

    public ChangeRecordAdapter(Context context, List<ChangeRecord.ChangeRecordData> data, int itemLayoutId, RecordInterFace listener) {
        super(context, data, itemLayoutId);
        this.listener = listener;
    }

    /**
     * Swaps in a new list and redraws every row; a null list is ignored and the old rows stay.
     */
    public void setData(List<ChangeRecord.ChangeRecordData> list) {
        if (list != null) {
            this.data = list;
            notifyDataSetChanged();
        }
    }


    /**
     * Empties the held list in place without notifying the RecyclerView, so the caller must follow
     * with a notify or setData before the list is drawn again. The list cleared is the same object
     * passed to the constructor or to setData.
     */
    public void clearData() {
        if (this.data != null) {
            this.data.clear();
        }
    }

    public void append(List<ChangeRecord.ChangeRecordData> list) {
        // list must not be null. The size is taken first so the range starts at the first new
        // index: 8 existing plus 3 new gives notifyItemRangeInserted(8, 3).
        int originSize = data.size();

        if (data.addAll(list)) {
            notifyItemRangeInserted(originSize, list.size());
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, ChangeRecord.ChangeRecordData item) {
        // A null item leaves the row untouched. Each field below is written only when its value is
        // present; otherwise the view keeps its earlier content.
        if (item == null) {
            return;
        }
        // 转出币种名称
        if (!TextUtils.isEmpty(item.getFromCoinCode())) {
            // The icon resource is looked up by name: the coin code in lower case followed by the
            // R.string.img_end_text string, resolved to an id by BitmapUtils.getDrawableResId.
            holder.setText(R.id.record_from_title, item.getFromCoinCode());
            // 加载图片
            FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(item.getFromCoinCode().toLowerCase() + context.getString(R.string.img_end_text)), (SimpleDraweeView) holder.itemView.findViewById(R.id.record_from_img));
        }
        // 转入币种名称
        if (!TextUtils.isEmpty(item.getToCoinCode())) {
            holder.setText(R.id.record_to_title, item.getToCoinCode());
            // 加载图片
            FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(item.getToCoinCode().toLowerCase() + context.getString(R.string.img_end_text)), (SimpleDraweeView) holder.itemView.findViewById(R.id.record_to_img));
        }
        // 转出数量
        if (!TextUtils.isEmpty(item.getFromCoinAmount())) {
            // Amount text is the amount, the space_text string and the coin code, so amount 0.5
            // with code BTC reads 0.5, then that string, then BTC.
            holder.setText(R.id.record_from_num, item.getFromCoinAmount() + context.getString(R.string.space_text) + item.getFromCoinCode());
        }
        // 转入数量
        if (!TextUtils.isEmpty(item.getToCoinAmount())) {
            holder.setText(R.id.record_to_num, item.getToCoinAmount() + context.getString(R.string.space_text) + item.getToCoinCode());
        }
        // 交易状态
        if (!TextUtils.isEmpty(item.getState())) {
            TextView stateView = holder.itemView.findViewById(R.id.record_state);
            // Known states pick a label and one of three colours: created and exchanging share the
            // in-progress colour, exchanged uses the success colour, and timeout, refunded and
            // failed share the fail colour. Any other state string leaves the view as it was.
            switch (item.getState()) {
                case "created":
                    stateView.setTextColor(context.getResources().getColor(R.color.record_ing_color));
                    stateView.setText(R.string.record_create_text);
                    break;
                case "exchanging":
                    stateView.setTextColor(context.getResources().getColor(R.color.record_ing_color));
                    stateView.setText(R.string.record_ing_text);
                    break;
                case "timeout":
                    stateView.setTextColor(context.getResources().getColor(R.color.record_fail_color));
                    stateView.setText(R.string.record_timeout_text);
                    break;
                case "exchanged":
                    stateView.setTextColor(context.getResources().getColor(R.color.record_success_color));
                    stateView.setText(R.string.record_success_text);
                    break;
                case "refunded":
                    stateView.setTextColor(context.getResources().getColor(R.color.record_fail_color));
                    stateView.setText(R.string.record_refund_text);
                    break;
                case "failed":
                    stateView.setTextColor(context.getResources().getColor(R.color.record_fail_color));
                    stateView.setText(R.string.record_fail_text);
                    break;
                default:
                    break;
            }
        }
        // 交易日期
        if (!TextUtils.isEmpty(item.getCreated())) {
            // The created string is handed to TimeUtils.formatUtcDateTime, and its result is what
            // the row shows.
            holder.setText(R.id.record_time, TimeUtils.formatUtcDateTime(item.getCreated()));
        }
        // 设置点击事件
        if (listener != null) {
            // The position given to RecordClickListener is the layout position at bind time,
            // stored together with this item.
            holder.itemView.setOnClickListener(new RecordClickListener(listener, holder.getLayoutPosition(), item));
        }
    }
}
