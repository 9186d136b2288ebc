/*
 * Binds NewAddressActivity's eight view fields to their layout ids. Clicks on four of those views
 * (title row, clear, scan and save) go through debouncing listeners to the activity's
 * onViewClicked. The one-argument constructor searches from the window's decor view, so it needs
 * the content view to be set first. unbind() nulls the activity fields, removes the four
 * listeners, and throws if it is called a second time.
 */
package com.calrenor.links.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class NewAddressActivity_ViewBinding implements Unbinder {
  private NewAddressActivity target;

  private View viewTitleGroup;

  private View viewClear;

  private View viewScan;

  private View viewSaveBtn;

  @UiThread
  public NewAddressActivity_ViewBinding(NewAddressActivity target) {
    // The decor view holds the whole window, so every id set by setContentView can be reached from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.address_new_titleBar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.address_new_selection, "field 'mTitleGroup' and method 'onViewClicked'");
    target.mTitleGroup = Utils.castView(view, R.id.address_new_selection, "field 'mTitleGroup'", RelativeLayout.class);
    viewTitleGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.address_new_title, "field 'mTitle'", TextView.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.address_new_name, "field 'mNameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address_new_clear, "field 'mClear' and method 'onViewClicked'");
    target.mClear = Utils.castView(view, R.id.address_new_clear, "field 'mClear'", ImageView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.address_new_address, "field 'mAddressEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address_new_scan, "field 'mScan' and method 'onViewClicked'");
    target.mScan = Utils.castView(view, R.id.address_new_scan, "field 'mScan'", ImageView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_new_btn, "field 'mSaveBtn' and method 'onViewClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.address_new_btn, "field 'mSaveBtn'", TextView.class);
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means the bindings were already cleared. Reading target into a local first
    // lets the method keep writing to the activity after the field is cleared.
    NewAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitleGroup = null;
    target.mTitle = null;
    target.mNameEdit = null;
    target.mClear = null;
    target.mAddressEdit = null;
    target.mScan = null;
    target.mSaveBtn = null;

    viewTitleGroup.setOnClickListener(null);
    viewTitleGroup = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
  }
}
