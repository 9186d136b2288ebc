/*
 * Shows each wallet as a page in a ViewPager, inflating one of three layouts per wallet: an
 * add-wallet placeholder when the name is null, a Bluetooth wallet card, or a standard card. A
 * non-Bluetooth wallet at position 0 gets a send button, a backup prompt and an add-coin action.
 * Later standard wallets get an unbind action and a background chosen from the client id. Button
 * taps go to the TransactionInterFace supplied at construction or start activities directly.
 * notifyDataSetChanged and getItemPosition share refreshCount so that a refresh forces existing
 * pages to be rebuilt rather than kept.
 */
package com.calrenor.links.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.ble.BLEWalletSettingsActivity;
import com.calrenor.links.view.ble.BleStatusImageView;
import com.calrenor.links.view.listener.NullWalletClickListener;
import com.calrenor.links.view.listener.ReceiveClickListener;
import com.calrenor.links.view.listener.SendClickListener;
import com.calrenor.links.view.listener.UnBindClickListener;
import com.calrenor.links.view.listener.interfaces.TransactionInterFace;
import com.calrenor.links.view.wallet.AddCoinActivity;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;

import java.util.List;

/**
 * Describe:我的钱包适配器
 */

public class WalletPagerAdapter extends PagerAdapter {

    private Activity activity;
    private WalletCoinAdapter holder;
    private LayoutInflater inflater;
    private List<Wallet> wallets;
    private TransactionInterFace listener;
    /**
     * Number of upcoming getItemPosition calls that must answer POSITION_NONE;
     * notifyDataSetChanged sets it.
     */
    private int refreshCount = 0;

    public WalletPagerAdapter(Activity activity, List<Wallet> wallets, TransactionInterFace listener) {
        this.activity = activity;
        this.wallets = wallets;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 94% of the pager width, leaving part of the next page visible.
        return 0.94f;
    }

    @Override
    public int getCount() {
        return wallets != null ? wallets.size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // This is set before calling super, because the ViewPager asks getItemPosition during that
        // call.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // While the counter lasts, each page is reported gone, so the ViewPager destroys it and
        // re-creates it through instantiateItem. With 3 wallets the next 3 calls return
        // POSITION_NONE, and later calls fall back to the default answer, POSITION_UNCHANGED.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the root view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View rootView = null;

        // A Wallet with a null name stands for the add-wallet slot, not a real wallet.
        final Wallet wallet = wallets.get(position);
        if (wallet != null) {
            if (wallet.getName() == null) {
                rootView = inflater.inflate(R.layout.wallet_gallery_null, container, false);

                // 添加钱包
                ImageView addBtn = rootView.findViewById(R.id.wallet_null_add);
                if (listener != null) {
                    addBtn.setOnClickListener(new NullWalletClickListener(listener, position));
                }
            } else {
                if (wallet.isBleWallet()) {
                    rootView = inflater.inflate(R.layout.item_wallet_gallery_ble, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.wallet_gallery_item, container, false);
                }
                // Both card layouts must define all of these ids, since they are looked up
                // whichever layout was inflated.
                LinearLayout walletGroup = rootView.findViewById(R.id.wallet_group);
                TextView walletTitle = rootView.findViewById(R.id.gallery_wallet_title);
                TextView walletBalance = rootView.findViewById(R.id.gallery_wallet_balance);
                SimpleDraweeView walletUnband = rootView.findViewById(R.id.gallery_wallet_img);
                TextView walletUnit = rootView.findViewById(R.id.gallery_wallet_unit);
                TextView walletSend = rootView.findViewById(R.id.gallery_send);
                View walletDiver = rootView.findViewById(R.id.gallery_diver);
                TextView walletReceive = rootView.findViewById(R.id.gallery_receive);
                if (wallet.isBleWallet()) {
                    // Bluetooth cards hide the image button, give the status view the wallet's MAC
                    // address and open the settings screen from the more button.
                    walletUnband.setVisibility(View.GONE);
                    ((BleStatusImageView) rootView.findViewById(R.id.ble_status_item_wallet_gallery_ble)).setMacAddress(wallet.getBleAddress());
                    rootView.findViewById(R.id.image_item_wallet_gallery_ble_more).setOnClickListener(view -> onBleMoreClick(wallet, view));
                } else if (position == 0) { // 第一个钱包
                    // 备份钱包
                    TextView walletBackUp = rootView.findViewById(R.id.gallery_wallet_backup);
                    // The backup prompt shows only while AppConfig reports no backup. Tapping it
                    // opens PinCodeOldActivity with the backups extra set to true.
                    if (AppConfig.getInstance().isBackups()) {
                        walletBackUp.setVisibility(View.GONE);
                    } else {
                        walletBackUp.setVisibility(View.VISIBLE);
                        walletBackUp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, PinCodeOldActivity.class);
                                intent.putExtra("backups", true);
                                activity.startActivity(intent);
                            }
                        });
                    }
                    walletGroup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.wallet_soft_bg));
                    walletSend.setVisibility(View.VISIBLE);
                    walletDiver.setVisibility(View.VISIBLE);
                    walletReceive.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.wallet_btn_receive_bg));
                    FrescoHelper.loadResourceImage(R.drawable.add_coin_icon, walletUnband);
                    walletUnband.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap is reported to UserActionReporter before AddCoinActivity
                            // starts. Its result comes back to the hosting activity's
                            // onActivityResult with request code 7.
                            UserActionReporter.getInstance().recordUserAction(MainActivity.getInstance(), WalletUtils.getPrefixedKey(), "wallet_add", activity.getString(R.string.wallet_add));
                            Intent intent = new Intent(activity, AddCoinActivity.class);
                            intent.putExtra("wallet", wallet);
                            activity.startActivityForResult(intent, 7);
                        }
                    });
                } else { // 其他钱包
                    // 标记那个是HD那个是非HD钱包
                    if (!TextUtils.isEmpty(wallet.getClientid())) {
                        // Client ids starting with "02" (a bound card) and an empty id get the HD
                        // background. Other ids get the soft background.
                        if (wallet.getClientid().startsWith("02")) {
                            walletGroup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.wallet_hd_bg));
                        } else {
                            walletGroup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.wallet_soft_bg));
                        }
                    } else {
                        walletGroup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.wallet_hd_bg));
                    }
                    // Other wallets hide the send button and its divider, so receive uses the
                    // full-width background and becomes the only action.
                    walletSend.setVisibility(View.GONE);
                    walletDiver.setVisibility(View.GONE);
                    walletReceive.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.wallet_btn_whole_bg));
                    FrescoHelper.loadResourceImage(R.drawable.wallet_unband_icon, walletUnband);

                    if (listener != null) {
                        // UnBindClickListener gets the position and the wallet; with no listener
                        // the icon has no click handler.
                        walletUnband.setOnClickListener(new UnBindClickListener(listener, position, wallet));
                    }
                }

                // 对金额进行处理
                if (!TextUtils.isEmpty(wallet.getCny_balance()) && !TextUtils.isEmpty(wallet.getUsd_balance())) {
                    SpannableString spannableString;
                    int end;
                    if (WalletUtils.isCnyCurrency()) {
                        end = wallet.getCny_balance().length();
                        spannableString = new SpannableString(wallet.getCny_balance());
                    } else {
                        end = wallet.getUsd_balance().length();
                        spannableString = new SpannableString(wallet.getUsd_balance());
                    }
                    // The last two characters are drawn at 18dp and the rest at 25dp. For example,
                    // 1234.56 has length 7, so 1234. is large and 56 is small. The shown balance
                    // must be at least two characters long, since end - 2 is used as a span bound.
                    spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), end - 2, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    walletBalance.setText(spannableString);
                }
                // 钱包标题
                if (!TextUtils.isEmpty(wallet.getName())) {
                    walletTitle.setText(wallet.getName());
                }
                // 单位
                walletUnit.setText(AppConfig.getInstance().getCoinUnit());

                if (listener != null) {
                    // Send and receive listeners are attached even when the send button is hidden.
                    walletSend.setOnClickListener(new SendClickListener(listener, position, wallet));
                    walletReceive.setOnClickListener(new ReceiveClickListener(listener, position, wallet));
                }
            }
        }
        // The page is added to the container here and removed again in destroyItem. The same view
        // is the key that isViewFromObject compares.
        container.addView(rootView);
        return rootView;
    }

    /**
     * The clicked view is not used; only the wallet is passed on.
     */
    private void onBleMoreClick(Wallet wallet, View view) {
        openBleSettings(wallet);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    // 跳转到设置页面
    private void openBleSettings(Wallet wallet) {
        // The wallet travels to BLEWalletSettingsActivity as the wallet extra.
        Intent intent = new Intent(activity, BLEWalletSettingsActivity.class);
        intent.putExtra("wallet", wallet);
        activity.startActivity(intent);
    }
}
