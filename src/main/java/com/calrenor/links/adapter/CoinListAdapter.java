/*
 * Lists coins to choose from, showing each coin's title and an icon found by name, and sends taps
 * to a ChooseInterFace. A coin whose title equals selectedTitle gets the other row kind, which is
 * inflated from exchange_choose_empty and never bound. That row therefore shows no title or icon
 * and has no click handler. getItemViewType reads selectedTitle on every call, so a change affects
 * only rows bound after it.
 */
package com.calrenor.links.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.view.listener.ChooseClickListener;
import com.calrenor.links.view.listener.interfaces.ChooseInterFace;

import java.util.List;

public class CoinListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 73;
    private static final int TYPE_SELECTED = 119;
    private Context context;
    private LayoutInflater inflater;
    private List<Coin> coins;
    private ChooseInterFace listener;
    /**
     * Title of the coin drawn as the selected row; null matches no title.
     */
    private String selectedTitle;

    /**
     * 选择币种方法
     */
    public void setSelectedTitle(String selectedTitle) {
        // Does not notify the view; rows already shown keep their kind until they are rebound.
        this.selectedTitle = selectedTitle;
    }

    public CoinListAdapter(Context context, List<Coin> coins, ChooseInterFace listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.coins = coins;
        this.listener = listener;
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Empties the list in place without notifying the view.
        if (coins != null) {
            coins.clear();
        }
    }

    /**
     * 增加数据
     */
    public void appendItems(List<Coin> items) {
        // The old size marks where the inserted range starts; e.g. 5 coins plus 3 notifies
        // positions 5 to 7.
        int size = coins.size();
        if (coins.addAll(items)) {
            notifyItemRangeInserted(size, items.size());
        }
    }

    /**
     * 覆盖数据
     */
    public void replaceItems(List<Coin> items) {
        if (items != null) {
            coins = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return coins != null ? coins.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Titles are compared with equals, so each coin's title must be non-null. For example,
        // with selectedTitle "ETH" the "ETH" row is TYPE_SELECTED and every other row is
        // TYPE_ITEM.
        if (coins.get(position).getTitle().equals(selectedTitle)) {
            return TYPE_SELECTED;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any kind other than TYPE_ITEM, which here means the selected one, gets the empty layout.
        if (viewType == TYPE_ITEM) {
            return new CoinHolder(inflater.inflate(R.layout.exchange_choose_coin, parent, false));
        } else {
            return new EmptyHolder(inflater.inflate(R.layout.exchange_choose_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only TYPE_ITEM rows are filled; the selected row's EmptyHolder is given no data.
        if (getItemViewType(position) == TYPE_ITEM) {
            CoinHolder coinHolder = (CoinHolder) holder;
            if (!TextUtils.isEmpty(coins.get(position).getTitle())) {
                coinHolder.titleView.setText(coins.get(position).getTitle());
                // The icon resource name is the lower-cased title plus img_end_text, so "BTC"
                // becomes "btc" followed by that suffix. BitmapUtils.getDrawableResId then
                // resolves the name.
                FrescoHelper.loadResourceImage(
                        BitmapUtils.getDrawableResId(coins.get(position).getTitle().toLowerCase() + context.getString(R.string.img_end_text)),
                        coinHolder.imageView);
            }
            if (listener != null) {
                // The position passed here is the one at bind time.
                coinHolder.itemView.setOnClickListener(new ChooseClickListener(listener, position, coins.get(position)));
            }
        }
    }

    public class CoinHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private SimpleDraweeView imageView;

        public CoinHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.exchange_choose_img);
            titleView = (TextView) itemView.findViewById(R.id.exchange_choose_title);
        }
    }


    /**
     * Holder for the selected coin's row.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;

        public EmptyHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.exchange_choose_eroot);
        }
    }
}
