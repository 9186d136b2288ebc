/*
 * Shows a list of wallets, each with a header row and a nested list of its coins. The header holds
 * the name, total, unit and add button; CoinChildAdapter binds the coins. The adapter keeps the
 * caller's list by reference. Only addWallets tells RecyclerView about the change; clear and
 * setWallets leave the refresh to the caller. The add button opens AddCoinActivity for a result
 * with the wallet attached. A coin row opens CoinDetailsActivity with both the wallet and the
 * coin. Header and coin rows use the same currency rule: the CNY flag first, then a check that the
 * configured coin unit equals usd_text.
 */
package com.calrenor.links.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BaseViewHolder;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.RecyclerViewUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.view.wallet.AddCoinActivity;
import com.calrenor.links.view.wallet.CoinDetailsActivity;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so clear() and addWallets() change the list the caller passed
     * in.
     */
    private List<Wallet> wallets;
    private Activity activity;
    /**
     * Built once and shared by every nested coin list.
     */
    private DividerItemDecoration dividerDecoration;

    public WalletAdapter(Activity activity, List<Wallet> wallets) {
        this.wallets           = wallets;
        this.activity          = activity;
        this.inflater          = LayoutInflater.from(activity);
        dividerDecoration = new DividerItemDecoration(
                activity, 1, R.drawable.left_child_diver);
    }

    /**
     * 清空集合
     */
    public void clear() {
        if (wallets != null) {
            // No notify call is made here, so the caller must refresh the adapter afterwards.
            wallets.clear();
        }
    }

    /**
     * 追加数据
     */
    public void addWallets(List<Wallet> data) {
        // The old size is where the new rows start. With 3 wallets and 2 added, this calls
        // notifyItemRangeInserted(3, 2).
        int cursor = wallets.size();
        // addAll returns false for an empty list, so adding nothing sends no notification.
        if (wallets.addAll(data)) {
            notifyItemRangeInserted(cursor, data.size());
        }
    }

    /**
     * 设置数据
     */
    public void setWallets(List<Wallet> data) {
        // A null argument keeps the current list. No notification is sent in either case.
        if (data != null) {
            this.wallets = data;
        }
    }

    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        return new WalletViewHolder(inflater.inflate(R.layout.coin_parent_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        Wallet wallet = wallets.get(position);
        // The cast holds because onCreateViewHolder only ever creates WalletViewHolder.
        WalletViewHolder viewHolder = (WalletViewHolder) holder;
        if (wallet == null) {return;}
        if (!TextUtils.isEmpty(wallet.getName())) {
            viewHolder.nameView.setText(wallet.getName());
        }

        // Both balances must be non-empty before either is shown. If the CNY flag is off and the
        // unit is not usd_text, the total stays unset but the unit text is still written.
        if (!TextUtils.isEmpty(wallet.getCny_balance())
                && !TextUtils.isEmpty(wallet.getUsd_balance())) {
            if (WalletUtils.isCnyCurrency()) {
                viewHolder.totalView.setText(wallet.getCny_balance());
            } else if (AppConfig.getInstance().getCoinUnit().equals(activity.getString(R.string.usd_text))){
                viewHolder.totalView.setText(wallet.getUsd_balance());
            }
            viewHolder.unitView.setText(AppConfig.getInstance().getCoinUnit());
        }

        if (wallet.getCoinList() != null) {
            // Removing first stops a recycled holder from stacking another copy of the shared
            // decoration on each rebind.
            viewHolder.coinRecyclerView.removeItemDecoration(dividerDecoration);
            viewHolder.coinRecyclerView.addItemDecoration(dividerDecoration);
            // A fresh child adapter and layout manager are set on every bind, so the nested list
            // always shows this wallet's coins.
            viewHolder.coinRecyclerView.setAdapter(new CoinChildAdapter(activity,
                    wallet.getCoinList(), R.layout.coin_child_layout, wallet));
            viewHolder.coinRecyclerView.setLayoutManager(new FullyLinearLayoutManager(activity));
            RecyclerViewUtils.refresh(viewHolder.coinRecyclerView);
        }

        // HD wallets hide the add button and pin the unit to the right edge with an 8dp margin.
        // Other wallets show the button and put the unit left of it. New LayoutParams on each bind
        // replace whatever a recycled row carried.
        if (wallet.getIs_hd_wallet()) {
            RelativeLayout.LayoutParams layoutParams =  new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.addButton.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(activity, 8f), 0);
            viewHolder.unitView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams =  new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.addButton.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.coin_parent_add);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(0, 0, 0, 0);
            viewHolder.unitView.setLayoutParams(layoutParams);
        }

        // The handler is rebound on every bind so it captures this row's wallet.
        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddCoinActivity.class);
                // Passing Wallet as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("wallet", wallet);
                // Request code 7 is the value the activity's result handling must match.
                activity.startActivityForResult(intent, 7);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return wallets != null ? wallets.size() : 0;
    }

    /**
     * Looks up the child views once per inflated row so binds don't search the tree again.
     */
    private class WalletViewHolder extends RecyclerView.ViewHolder {
        ImageView addButton;
        TextView nameView;
        TextView unitView;
        TextView totalView;
        RecyclerView coinRecyclerView;

        WalletViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.coin_parent_add);
            nameView = itemView.findViewById(R.id.coin_parent_name);
            unitView = itemView.findViewById(R.id.coin_parent_unit);
            totalView = itemView.findViewById(R.id.coin_parent_total);
            coinRecyclerView = itemView.findViewById(R.id.coin_parent_rv);
        }

    }

    /**
     * Inner class, so each instance is tied to the enclosing adapter. It binds the coins of a
     * single wallet.
     */
    class CoinChildAdapter extends BaseRecyclerAdapter<Coin> {
        /**
         * The parent wallet, sent together with the tapped coin to the detail screen.
         */
        private Wallet wallet;

        public CoinChildAdapter(Context context, List<Coin> datas, int layoutId, Wallet wallet) {
            super(context, datas, layoutId);
            this.wallet = wallet;
        }

        @Override
        protected void bindItem(BaseViewHolder holder,
                                        final Coin item) {

            if (item == null) { return; }

            if (!TextUtils.isEmpty(item.getTitle())) {
                // The icon is the drawable named by the lowercased title and the img_end_text suffix.
                FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId
                                (item.getTitle().toLowerCase() + context.getString(R.string.img_end_text)),
                        (SimpleDraweeView) holder.itemView.findViewById(R.id.coin_child_img));
                holder.setText(R.id.coin_child_title, item.getTitle());
            }

            // Same currency rule as the header row. The suffix is the configured coin unit, not a
            // fixed label.
            if (!TextUtils.isEmpty(item.getCny_balance())
                    && !TextUtils.isEmpty(item.getUsd_balance())) {
                if (WalletUtils.isCnyCurrency()) {
                    holder.setText(R.id.coin_child_total, item.getCny_balance()
                            + context.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else if (AppConfig.getInstance().getCoinUnit().equals(context.getString(R.string.usd_text))){
                    holder.setText(R.id.coin_child_total, item.getUsd_balance()
                            + context.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }

            if (!TextUtils.isEmpty(item.getNum())) {
                holder.setText(R.id.coin_child_num, item.getNum());
            }

            // The whole coin row is clickable. It starts the activity from the context given to
            // the constructor, which WalletAdapter passes as its activity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CoinDetailsActivity.class);
                    intent.putExtra("wallet", wallet);
                    intent.putExtra("coin_data", item);
                    context.startActivity(intent);
                }
            });

        }
    }


}
