/*
 * Binds a ranking list: each row shows its rank, a value formatted to two decimals, and a
 * nickname. The top three ranks get white text on their own circle backgrounds, and every other
 * rank is plain text on a transparent background.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Rich;
import com.calrenor.links.utils.WalletUtils;

import java.util.List;

public class RichRankAdapter extends BaseRecyclerAdapter<Rich.RichRank> {

    public RichRankAdapter(Context context, List<Rich.RichRank> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Rich.RichRank item) {
        if (item != null) {
            if (item.getRank() != null) {
                TextView tvRank = holder.itemView.findViewById(R.id.rich_item_ranking);
                // Every branch sets text, color and background, so a recycled row is fully
                // restyled whatever rank it showed before.
                switch (item.getRank()) {
                    case 1:
                        tvRank.setText(String.valueOf(item.getRank()));
                        tvRank.setTextColor(context.getResources().getColor(R.color.white));
                        tvRank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.first_circle_bg));
                        break;
                    case 2:
                        tvRank.setText(String.valueOf(item.getRank()));
                        tvRank.setTextColor(context.getResources().getColor(R.color.white));
                        tvRank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.second_circle_bg));
                        break;
                    case 3:
                        tvRank.setText(String.valueOf(item.getRank()));
                        tvRank.setTextColor(context.getResources().getColor(R.color.white));
                        tvRank.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.third_circle_bg));
                        break;
                    default:
                        tvRank.setText(String.valueOf(item.getRank()));
                        tvRank.setTextColor(context.getResources().getColor(R.color.nick_text_color));
                        // Resetting the background matters because holders are recycled. A row
                        // that showed rank 1 would otherwise keep its circle when rebound to, say,
                        // rank 7.
                        tvRank.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        break;
                }
            }
            if (item.getValue() != null) {
                // The value is formatted through WalletUtils.formatEtherTwoDecimals only when
                // present.
                holder.setText(R.id.rich_item_num, WalletUtils.formatEtherTwoDecimals(item.getValue()));
            }
            // Nickname is only written when non-empty.
            if (!TextUtils.isEmpty(item.getNickName())) {
                holder.setText(R.id.rich_item_nick, item.getNickName());
            }
        }
    }
}
