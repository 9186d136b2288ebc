/*
 * Fills game rows for the find list through BaseRecyclerAdapter's bindItem callback, mirroring
 * EditorGameAdapter with its own view ids. Besides the tag, name, daily trade amount with chain
 * unit and icon, logo and player count, it appends dou_text after the count and shows the game
 * description.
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

public class FindGameAdapter extends BaseRecyclerAdapter<Game> {

    public FindGameAdapter(Context context, List<Game> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Game item) {
        // Null items leave the row untouched. Otherwise the Game becomes the item view's tag, so
        // it can be read back from the view.
        if (item == null) {
            return;
        }
        // 添加tag
        holder.itemView.setTag(item);
        // 游戏名称
        if (!TextUtils.isEmpty(item.getGameName())) {
            holder.setText(R.id.find_game_item_name, item.getGameName());
        }
        // 游戏类型和日交易量
        if (item.getChainType() != null) {
            SimpleDraweeView typeView = holder.itemView.findViewById(R.id.find_game_item_type);
            // Chain types 2, 3 and 4 each write day_tran_money, then the amount (or zero_text when
            // the amount is empty), then the chain's unit string. Other values leave both the
            // money text and the icon as they were.
            switch (item.getChainType()) {
                case 2: // ETH
                    if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                        holder.setText(R.id.find_game_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.eth_text));
                    } else {
                        holder.setText(R.id.find_game_item_money, context.getString(R.string.day_tran_money) + context.getString(R.string.zero_text) + context.getString(R.string.eth_text));
                    }
                    // Icon names are the unit string in lower case plus img_end_text, looked up by
                    // BitmapUtils.getDrawableResId.
                    FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(context.getString(R.string.eth_text).toLowerCase() + context.getString(R.string.img_end_text)), typeView);
                    break;
                case 3: // EOS
                    if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                        holder.setText(R.id.find_game_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.eos_text));
                    } else {
                        holder.setText(R.id.find_game_item_money, context.getString(R.string.day_tran_money) + context.getString(R.string.zero_text) + context.getString(R.string.eos_text));
                    }
                    FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(context.getString(R.string.eos_text).toLowerCase() + context.getString(R.string.img_end_text)), typeView);
                    break;
                case 4: // TRX
                    if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                        holder.setText(R.id.find_game_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.trx_text));
                    } else {
                        holder.setText(R.id.find_game_item_money, context.getString(R.string.day_tran_money) + context.getString(R.string.zero_text) + context.getString(R.string.trx_text));
                    }
                    FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(context.getString(R.string.trx_text).toLowerCase() + context.getString(R.string.img_end_text)), typeView);
                    break;
                default:
                    break;
            }
        }
        // 游戏图片
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            // The logo is fetched from the game's URL by FrescoHelper, while the chain icon above
            // is a packaged resource.
            FrescoHelper.loadImage(context, item.getLogoUrl(), (SimpleDraweeView) holder.itemView.findViewById(R.id.find_game_item_img), false);
        }
        // 在玩人数
        if (item.getOnlineNumber() != null) {
            // The count text is the count, then is_playing, then dou_text. A null count
            // substitutes zero_text, so this view is always set.
            holder.setText(R.id.find_game_item_person, item.getOnlineNumber() + context.getString(R.string.is_playing) + context.getString(R.string.dou_text));
        } else {
            holder.setText(R.id.find_game_item_person, context.getString(R.string.zero_text) + context.getString(R.string.is_playing) + context.getString(R.string.dou_text));
        }

        // 游戏简介
        if (!TextUtils.isEmpty(item.getDescription())) {
            // An empty description leaves the previous text in place.
            holder.setText(R.id.find_game_item_desc, item.getDescription());
        }
    }
}
