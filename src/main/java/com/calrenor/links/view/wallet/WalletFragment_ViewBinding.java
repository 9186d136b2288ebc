/*
 * Finds the wallet screen's nine views in a view tree supplied by the caller and stores them on a
 * WalletFragment, then nulls them again on unbind. Unlike the activity bindings, this one has no
 * single-argument constructor, so the fragment must pass in its inflated root itself. The target
 * reference is again the only state, and it also works as the once-only flag for unbind.
 */
package com.calrenor.links.view.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.VpSwipeRefreshLayout;
import com.calrenor.links.utils.parallax.GalleryViewPager;

public class WalletFragment_ViewBinding implements Unbinder {
    private WalletFragment target;

    @UiThread
    public WalletFragment_ViewBinding(WalletFragment target, View source) {
        this.target = target;

        target.mroot = Utils.findRequiredViewAsType(source, R.id.home_root, "field 'mroot'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitleBar'", TitleBar.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'mRefresh'", VpSwipeRefreshLayout.class);
        target.mGallery = Utils.findRequiredViewAsType(source, R.id.home_gallery, "field 'mGallery'", GalleryViewPager.class);
        target.mCoinRv = Utils.findRequiredViewAsType(source, R.id.home_coin_rv, "field 'mCoinRv'", RecyclerView.class);
        target.mNullContent = Utils.findRequiredViewAsType(source, R.id.home_content_null, "field 'mNullContent'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.home_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.home_nested_scroll, "field 'nestedScroll'", NestedScrollView.class);
        // Untyped lookup, so no cast is made and the mask is held as a plain View.
        target.viewMask = Utils.findRequiredView(source, R.id.home_view_mask, "field 'viewMask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletFragment target = this.target;
        // Throws on a second call because the reference is cleared on the first, so each binding
        // is released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the fragment holds no view references from this binding, so code that
        // reads these fields after unbind gets null.
        target.mroot = null;
        target.mTitleBar = null;
        target.mRefresh = null;
        target.mGallery = null;
        target.mCoinRv = null;
        target.mNullContent = null;
        target.appBarLayout = null;
        target.nestedScroll = null;
        target.viewMask = null;
    }
}
