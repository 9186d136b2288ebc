/*
 * Wires a CoinDetailsActivity to its layout. The two-argument constructor looks up each required
 * view by id, casts it to the field's type and stores it on the activity. It also attaches click
 * listeners to four of those views, and all four forward to the activity's single onViewClicked
 * handler. unbind reverses this: it clears every view field on the activity and detaches those
 * four listeners, so it must run once after the constructor and never twice.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;

public class CoinDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private CoinDetailsActivity target;

    /**
     * The four clickable views are held here only so that unbind can remove their listeners after
     * it has cleared the activity's own fields.
     */
    private View sendView;
    private View receiveView;
    private View moreView;
    private View helpView;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set or
     * the required lookups below fail.
     */
    @UiThread
    public CoinDetailsActivity_ViewBinding(CoinDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView or findRequiredViewAsType call throws IllegalStateException, naming
     * the field from its description string, when the id is absent from source or the view has a
     * different type. The layout must therefore contain every id used below.
     */
    @UiThread
    public CoinDetailsActivity_ViewBinding(final CoinDetailsActivity target, View source) {
        this.target = target;

        // Scratch variable reused for the four views that get both a field and a click listener.
        View view;
        target.mroot = Utils.findRequiredViewAsType(source, R.id.coin_detail_root, "field 'mroot'", LinearLayout.class);
        target.mUse = Utils.findRequiredViewAsType(source, R.id.coin_detail_use, "field 'mUse'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.coin_detail_viewPager, "field 'viewPager'", ViewPager.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.coin_detail_name, "field 'mName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.coin_detail_send, "field 'mSend' and method 'onViewClicked'");
        target.mSend = Utils.castView(view, R.id.coin_detail_send, "field 'mSend'", TextView.class);
        sendView = view;
        // DebouncingOnClickListener drops extra clicks that arrive before the pending one has been
        // handled. All four listeners call the same onViewClicked, so the activity must tell the
        // send, receive, help and more views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.coin_detail_receive, "field 'mReceive' and method 'onViewClicked'");
        target.mReceive = Utils.castView(view, R.id.coin_detail_receive, "field 'mReceive'", TextView.class);
        receiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mDetailMoney = Utils.findRequiredViewAsType(source, R.id.coin_detail_money, "field 'mDetailMoney'", TextView.class);
        target.mNumTV = Utils.findRequiredViewAsType(source, R.id.coin_detail_num, "field 'mNumTV'", TextView.class);
        target.mUnitTV = Utils.findRequiredViewAsType(source, R.id.coin_detail_unit, "field 'mUnitTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.coin_detail_help, "field 'mDetailHelp' and method 'onViewClicked'");
        target.mDetailHelp = Utils.castView(view, R.id.coin_detail_help, "field 'mDetailHelp'", ImageView.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.coin_detail_toolBar, "field 'mToolBar'", Toolbar.class);
        target.mToolTitle = Utils.findRequiredViewAsType(source, R.id.coin_toolBar_title, "field 'mToolTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.coin_toolBar_more, "field 'mToolMore' and method 'onViewClicked'");
        target.mToolMore = Utils.castView(view, R.id.coin_toolBar_more, "field 'mToolMore'", ImageView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mCollapsing = Utils.findRequiredViewAsType(source, R.id.coin_detail_collapsing, "field 'mCollapsing'", CollapsingToolbarLayout.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.coin_detail_appBar, "field 'mAppBar'", AppBarLayout.class);
        target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.coin_detail_tabGroup, "field 'mTabGroup'", PagerSlidingTabStrip.class);
        target.coinDetailBottom = Utils.findRequiredViewAsType(source, R.id.coin_detail_bottom, "field 'coinDetailBottom'", CardView.class);
        // Stored as a plain View, so no type check is made for this id.
        target.tronAssetsView = Utils.findRequiredView(source, R.id.coin_detail_tron_assets_layout, "field 'tronAssetsView'");
        target.tronBandwithTextView = Utils.findRequiredViewAsType(source, R.id.coin_detail_tron_assets_bandwith_text, "field 'tronBandwithTextView'", TextView.class);
        target.tronEnergyTextView = Utils.findRequiredViewAsType(source, R.id.coin_detail_tron_assets_energy_text, "field 'tronEnergyTextView'", TextView.class);

        // The EOS resource views below are bound the same way and are also required to exist in
        // the layout.
        target.eosRamTextView = Utils.findRequiredViewAsType(source, R.id.coin_detail_eos_ram_text, "field 'eosRamTextView'", TextView.class);
        target.netTitle = Utils.findRequiredViewAsType(source, R.id.coin_detail_net_title, "field 'netTitle'", TextView.class);
        target.cpuTitle = Utils.findRequiredViewAsType(source, R.id.coin_detail_cpu_title, "field 'cpuTitle'", TextView.class);
        target.ramGroup = Utils.findRequiredViewAsType(source, R.id.coin_detail_ram_group, "field 'ramGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoinDetailsActivity target = this.target;
        // Checking and clearing target before touching any field makes a repeated call fail at
        // once with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mroot = null;
        target.mUse = null;
        target.viewPager = null;
        target.mName = null;
        target.mSend = null;
        target.mReceive = null;
        target.mDetailMoney = null;
        target.mNumTV = null;
        target.mUnitTV = null;
        target.mDetailHelp = null;
        target.mToolBar = null;
        target.mToolTitle = null;
        target.mToolMore = null;
        target.mCollapsing = null;
        target.mAppBar = null;
        target.mTabGroup = null;
        target.coinDetailBottom = null;
        target.tronAssetsView = null;
        target.tronBandwithTextView = null;
        target.tronEnergyTextView = null;
        target.eosRamTextView = null;
        target.netTitle = null;
        target.cpuTitle = null;
        target.ramGroup = null;

        // Listeners are removed before the references are dropped, so a late click cannot reach
        // the unbound activity.
        sendView.setOnClickListener(null);
        sendView = null;
        receiveView.setOnClickListener(null);
        receiveView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
