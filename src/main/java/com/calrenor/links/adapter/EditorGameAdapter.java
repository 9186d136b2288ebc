/*
 * Fills game rows for a RecyclerView through BaseRecyclerAdapter's bindItem callback. Each row
 * gets the Game as its view tag, plus the name, a daily trade amount with a chain unit and chain
 * icon, a logo loaded from a URL by Fresco, and an online player count.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;

import java.util.List;

public class EditorGameAdapter extends BaseRecyclerAdapter<Game> {

    public EditorGameAdapter(Context context, List<Game> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Game item) {
        // Null items leave the row as it was. Otherwise the Game is stored as the item view's tag,
        // so code holding only the view can read it back with getTag().
        if (item == null) {
            return;
        }
        // 添加tag
        holder.itemView.setTag(item);
        // 游戏名称
        if (!TextUtils.isEmpty(item.getGameName())) {
            holder.setText(R.id.editor_item_name, item.getGameName());
        }
        // 游戏类型和日交易量
        if (item.getChainType() != null) {
            SimpleDraweeView typeView = holder.itemView.findViewById(R.id.editor_item_type);
            // Only chain types 2, 3 and 4 are handled; any other value leaves the money text and
            // type icon untouched. Each case writes day_tran_money, then the amount (or zero_text
            // when the amount is empty), then that chain's unit string.
            switch (item.getChainType()) {
                case 2: // ETH
                    if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                        holder.setText(R.id.editor_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.eth_text));
                    } else {
                        holder.setText(R.id.editor_item_money, context.getString(R.string.day_tran_money) + context.getString(R.string.zero_text) + context.getString(R.string.eth_text));
                    }
                    // The icon name is the unit string in lower case followed by img_end_text,
                    // resolved to a drawable id by BitmapUtils.getDrawableResId. This is the same
                    // naming the exchange record icons use.
                    FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(context.getString(R.string.eth_text).toLowerCase() + context.getString(R.string.img_end_text)), typeView);
                    break;
                case 3: // EOS
                    if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                        holder.setText(R.id.editor_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.eos_text));
                    } else {
                        holder.setText(R.id.editor_item_money, context.getString(R.string.day_tran_money) + context.getString(R.string.zero_text) + context.getString(R.string.eos_text));
                    }
                    FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(context.getString(R.string.eos_text).toLowerCase() + context.getString(R.string.img_end_text)), typeView);
                    break;
                case 4: // TRX
                    if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                        holder.setText(R.id.editor_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.trx_text));
                    } else {
                        holder.setText(R.id.editor_item_money, context.getString(R.string.day_tran_money) + context.getString(R.string.zero_text) + context.getString(R.string.trx_text));
                    }
                    FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(context.getString(R.string.trx_text).toLowerCase() + context.getString(R.string.img_end_text)), typeView);
                    break;
                default:
                    break;
            }
        }
        // 游戏图片
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            // The logo comes from the item's URL, unlike the chain icon, which is a bundled
            // resource.
            FrescoHelper.loadImage(context, item.getLogoUrl(), (SimpleDraweeView) holder.itemView.findViewById(R.id.editor_item_img), false);
        }
        // 在玩人数
        if (item.getOnlineNumber() != null) {
            // A null count shows zero_text instead, so this field is always written, unlike the
            // others.
            holder.setText(R.id.editor_item_person, item.getOnlineNumber() + context.getString(R.string.is_playing));
        } else {
            holder.setText(R.id.editor_item_person, context.getString(R.string.zero_text) + context.getString(R.string.is_playing));
        }
    }
}
