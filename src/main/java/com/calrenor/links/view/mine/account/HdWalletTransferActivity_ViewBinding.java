/*
 * Connects HdWalletTransferActivity's eight view fields to the layout and sends clicks on its
 * three buttons to onViewClicked; unbind reverses both. The view fields are usable only between
 * the constructor and unbind, and unbind throws if it is called a second time.
 */
package com.calrenor.links.view.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class HdWalletTransferActivity_ViewBinding implements Unbinder {
  private HdWalletTransferActivity target;

  /**
   * The three click views are held so unbind can remove their listeners after the activity's own
   * fields are nulled.
   */
  private View viewBind;

  private View viewAll;

  private View viewGo;

  @UiThread
  public HdWalletTransferActivity_ViewBinding(HdWalletTransferActivity target) {
    // The window's decor view is the search root, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdWalletTransferActivity_ViewBinding(final HdWalletTransferActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a mismatched type makes the lookup throw, with the field name in the
    // message, so a layout change that drops a view fails at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.hd_transfer_title, "field 'mTitleBar'", TitleBar.class);
    target.mTransferRv = Utils.findRequiredViewAsType(source, R.id.hd_transfer_rv, "field 'mTransferRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hd_transfer_bind, "field 'mBind' and method 'onViewClicked'");
    target.mBind = Utils.castView(view, R.id.hd_transfer_bind, "field 'mBind'", TextView.class);
    viewBind = view;
    // All three buttons call the same onViewClicked, which switches on the id. Debouncing drops a
    // click repeated before the last one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_transfer_all, "field 'mAll' and method 'onViewClicked'");
    target.mAll = Utils.castView(view, R.id.hd_transfer_all, "field 'mAll'", TextView.class);
    viewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_transfer_go, "field 'mGo' and method 'onViewClicked'");
    target.mGo = Utils.castView(view, R.id.hd_transfer_go, "field 'mGo'", TextView.class);
    viewGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNullGroup = Utils.findRequiredViewAsType(source, R.id.hd_transfer_null, "field 'mNullGroup'", LinearLayout.class);
    target.mAlert = Utils.findRequiredViewAsType(source, R.id.hd_transfer_alert, "field 'mAlert'", LinearLayout.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.hd_transfer_bottom, "field 'mBottom'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HdWalletTransferActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTransferRv = null;
    target.mBind = null;
    target.mAll = null;
    target.mGo = null;
    target.mNullGroup = null;
    target.mAlert = null;
    target.mBottom = null;

    // Removing the listeners stops a later click from calling onViewClicked on an activity whose
    // view fields are now null.
    viewBind.setOnClickListener(null);
    viewBind = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewGo.setOnClickListener(null);
    viewGo = null;
  }
}
