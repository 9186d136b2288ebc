/*
 * Renders Game entries as RecyclerView rows: name, daily trade amount with a chain icon, logo,
 * online count and description. Every bind writes every field, using empty text or a null image
 * when the source is missing, so a recycled row never shows its previous item's data. clearItems
 * empties the list without notifying. addItems announces only the appended range. setItems swaps
 * the list and rebinds all rows.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;

import java.util.List;

public class GameListAdapter extends BaseRecyclerAdapter<Game> {

    public GameListAdapter(Context context, List<Game> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Clears in place, so the list object given to the constructor or to setItems is emptied too.
     * No change notification is sent.
     */
    public void clearItems() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * The inserted range starts at the old size; for example, 4 existing plus 3 new items announce
     * positions 4 to 6. data and items must both be non-null.
     */
    public void addItems(List<Game> items) {
        int start = data.size();
        if (data.addAll(items)) {
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void setItems(List<Game> items) {
        if (items != null) {
            this.data = items;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Game item) {
        if (item != null) {
            // Stores the Game as the row view's tag, so code holding only the view can recover the
            // bound item.
            holder.itemView.setTag(item);
            if (!TextUtils.isEmpty(item.getGameName())) {
                holder.setText(R.id.game_list_item_name, item.getGameName());
            } else {
                holder.setText(R.id.game_list_item_name, "");
            }
            // A null chain type is handled like an unknown one: the money text is cleared and the
            // type icon is reset.
            if (item.getChainType() != null) {
                SimpleDraweeView view = holder.itemView.findViewById(R.id.game_list_item_type);
                // Each handled chain type shows the daily amount followed by its own unit text,
                // using "0" when the amount is empty. It then loads an icon whose resource name is
                // that unit text lowercased plus img_end_text. Any other type clears both text
                // and icon.
                switch (item.getChainType()) {
                    case 2:
                        if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                            holder.setText(R.id.game_list_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.eth_text));
                        } else {
                            holder.setText(R.id.game_list_item_money, context.getString(R.string.day_tran_money) + "0" + context.getString(R.string.eth_text));
                        }
                        int iconUri = BitmapUtils.getDrawableResId(context.getString(R.string.eth_text).toLowerCase() + context.getString(R.string.img_end_text));
                        FrescoHelper.loadResourceImage(iconUri, view);
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                            holder.setText(R.id.game_list_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.eos_text));
                        } else {
                            holder.setText(R.id.game_list_item_money, context.getString(R.string.day_tran_money) + "0" + context.getString(R.string.eos_text));
                        }
                        int iconUri2 = BitmapUtils.getDrawableResId(context.getString(R.string.eos_text).toLowerCase() + context.getString(R.string.img_end_text));
                        FrescoHelper.loadResourceImage(iconUri2, view);
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(item.getTradeAmountByDay())) {
                            holder.setText(R.id.game_list_item_money, context.getString(R.string.day_tran_money) + item.getTradeAmountByDay() + context.getString(R.string.trx_text));
                        } else {
                            holder.setText(R.id.game_list_item_money, context.getString(R.string.day_tran_money) + "0" + context.getString(R.string.trx_text));
                        }
                        int iconUri3 = BitmapUtils.getDrawableResId(context.getString(R.string.trx_text).toLowerCase() + context.getString(R.string.img_end_text));
                        FrescoHelper.loadResourceImage(iconUri3, view);
                        break;
                    default:
                        holder.setText(R.id.game_list_item_money, "");
                        // Casting null to Uri selects the setImageURI(Uri) overload, which clears
                        // the image held by the view.
                        view.setImageURI((Uri) null);
                        break;
                }
            } else {
                holder.setText(R.id.game_list_item_money, "");
                ((SimpleDraweeView) holder.itemView.findViewById(R.id.game_list_item_type)).setImageURI((Uri) null);
            }
            // A non-empty logo URL is loaded through FrescoHelper.loadImage with false as its last
            // argument. Otherwise the logo image is cleared.
            if (!TextUtils.isEmpty(item.getLogoUrl())) {
                SimpleDraweeView view = holder.itemView.findViewById(R.id.game_list_item_img);
                FrescoHelper.loadImage(context, item.getLogoUrl(), view, false);
            } else {
                ((SimpleDraweeView) holder.itemView.findViewById(R.id.game_list_item_img)).setImageURI((Uri) null);
            }
            // The online count is followed by the is_playing and dou texts. A null count shows the
            // zero text in its place, so the row keeps the same shape.
            if (item.getOnlineNumber() != null) {
                holder.setText(R.id.game_list_item_person, item.getOnlineNumber() + context.getString(R.string.is_playing) + context.getString(R.string.dou_text));
            } else {
                holder.setText(R.id.game_list_item_person, context.getString(R.string.zero_text) + context.getString(R.string.is_playing) + context.getString(R.string.dou_text));
            }
            if (!TextUtils.isEmpty(item.getDescription())) {
                // The description is always written, either with the item's text or empty, so a
                // recycled row drops its old description.
                holder.setText(R.id.game_list_item_desc, item.getDescription());
            } else {
                holder.setText(R.id.game_list_item_desc, "");
            }
        }
    }
}
