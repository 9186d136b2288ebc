/*
 * Binds CpuAndNetActivity's views to its fields by id and wires seven of them to the activity's
 * onViewClicked, each through a debouncing listener. The rest are only stored, for the activity to
 * read or update: progress bars, labels, radio buttons, the scroll view, the root layout and the
 * mask view. The constructor must run on the UI thread after the layout exists, because each
 * lookup is required and throws, naming the field, when an id is missing or the view's class does
 * not match. unbind clears every field and detaches the seven listeners, and it may be called only
 * once.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TimerTextView;
import com.calrenor.links.utils.customeview.TitleBar;

public class CpuAndNetActivity_ViewBinding implements Unbinder {
  private CpuAndNetActivity target;

  /**
   * Each of the seven View fields here holds one view that got a click listener, so unbind can
   * detach exactly those listeners; views that are only read or written need no such field.
   */
  private View cpuNumEditView;

  private View netNumEditView;

  private View addressEditView;

  private View addressBookView;

  private View sureBtnView;

  private View rentView;

  private View presentView;

  @UiThread
  public CpuAndNetActivity_ViewBinding(CpuAndNetActivity target) {
    // Lookups start at the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CpuAndNetActivity_ViewBinding(final CpuAndNetActivity target, View source) {
    this.target = target;

    View view;
    // Each call finds and casts in one step, so a layout change that alters a view's class has to
    // be matched by the field's type.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.cpu_net_root, "field 'mRoot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.cpu_net_title, "field 'mTitleBar'", TitleBar.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.cpu_net_scroll, "field 'mScroll'", ScrollView.class);
    target.mCpuProgress = Utils.findRequiredViewAsType(source, R.id.cpu_progress, "field 'mCpuProgress'", ProgressBar.class);
    target.mCpuTv = Utils.findRequiredViewAsType(source, R.id.cpu_progress_tv, "field 'mCpuTv'", TextView.class);
    target.mNetProgress = Utils.findRequiredViewAsType(source, R.id.net_progress, "field 'mNetProgress'", ProgressBar.class);
    target.mNetTv = Utils.findRequiredViewAsType(source, R.id.net_progress_tv, "field 'mNetTv'", TextView.class);
    target.refundValueTv = Utils.findRequiredViewAsType(source, R.id.refund_value_tv, "field 'refundValueTv'", TextView.class);
    // The view at this id must be the custom TimerTextView, not a plain TextView, or the cast
    // fails.
    target.refundTimeTv = Utils.findRequiredViewAsType(source, R.id.refund_time_tv, "field 'refundTimeTv'", TimerTextView.class);
    target.mDelegatebwRadio = Utils.findRequiredViewAsType(source, R.id.delegatebw_radio, "field 'mDelegatebwRadio'", RadioButton.class);
    target.mUnDelegatebwRadio = Utils.findRequiredViewAsType(source, R.id.undelegatebw_radio, "field 'mUnDelegatebwRadio'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.cpu_net_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.cpu_net_balance_tv, "field 'mBalanceTv'", TextView.class);
    target.mCpuNumTitle = Utils.findRequiredViewAsType(source, R.id.cpu_num_title, "field 'mCpuNumTitle'", TextView.class);
    target.mCpuMax = Utils.findRequiredViewAsType(source, R.id.cpu_max_num, "field 'mCpuMax'", TextView.class);
    // All seven click listeners pass the tapped view to the same onViewClicked, so that method has
    // to tell them apart from the view it receives.
    view = Utils.findRequiredView(source, R.id.cpu_num_edit, "field 'mCpuNumEdit' and method 'onViewClicked'");
    target.mCpuNumEdit = Utils.castView(view, R.id.cpu_num_edit, "field 'mCpuNumEdit'", EditText.class);
    // The untyped view is kept for unbind because the listener must be removed from the very view
    // it was set on.
    cpuNumEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures target, so each clickable view keeps the activity reachable until
        // unbind removes the listener.
        target.onViewClicked(v);
      }
    });
    target.mCpuNumMs = Utils.findRequiredViewAsType(source, R.id.cpu_num_ms, "field 'mCpuNumMs'", TextView.class);
    target.mNetNumTitle = Utils.findRequiredViewAsType(source, R.id.net_num_title, "field 'mNetNumTitle'", TextView.class);
    target.mNetMax = Utils.findRequiredViewAsType(source, R.id.net_max_num, "field 'mNetMax'", TextView.class);
    view = Utils.findRequiredView(source, R.id.net_num_edit, "field 'mNetNumEdit' and method 'onViewClicked'");
    target.mNetNumEdit = Utils.castView(view, R.id.net_num_edit, "field 'mNetNumEdit'", EditText.class);
    netNumEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNetNumKb = Utils.findRequiredViewAsType(source, R.id.net_num_kb, "field 'mNetNumKb'", TextView.class);
    target.mAlert = Utils.findRequiredViewAsType(source, R.id.cpu_net_alert, "field 'mAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cpu_net_address_edit, "field 'mAddressEdit' and method 'onViewClicked'");
    target.mAddressEdit = Utils.castView(view, R.id.cpu_net_address_edit, "field 'mAddressEdit'", EditText.class);
    addressEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpu_net_address_book, "field 'mAddressBook' and method 'onViewClicked'");
    // The address book control is bound as an ImageView, so the layout must place an ImageView at
    // this id.
    target.mAddressBook = Utils.castView(view, R.id.cpu_net_address_book, "field 'mAddressBook'", ImageView.class);
    addressBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cpuNetAddressGroup = Utils.findRequiredViewAsType(source, R.id.cpu_net_address_group, "field 'cpuNetAddressGroup'", LinearLayout.class);
    // The view at cpu_net_delegatebw_btn is stored as mSureBtn; the quoted text names the field
    // only for the error message.
    view = Utils.findRequiredView(source, R.id.cpu_net_delegatebw_btn, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.cpu_net_delegatebw_btn, "field 'mSureBtn'", TextView.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up without a cast, so a view of any class at this id is accepted.
    target.viewMask = Utils.findRequiredView(source, R.id.cpu_net_view_mask, "field 'viewMask'");
    view = Utils.findRequiredView(source, R.id.cpu_net_rent, "field 'mRent' and method 'onViewClicked'");
    target.mRent = Utils.castView(view, R.id.cpu_net_rent, "field 'mRent'", TextView.class);
    rentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cpu_net_present, "field 'mPresent' and method 'onViewClicked'");
    target.mPresent = Utils.castView(view, R.id.cpu_net_present, "field 'mPresent'", TextView.class);
    presentView = view;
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
    CpuAndNetActivity target = this.target;
    // this.target becomes null on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are all null, so code that runs in the activity after
    // unbind must not use them.
    target.mRoot = null;
    target.mTitleBar = null;
    target.mScroll = null;
    target.mCpuProgress = null;
    target.mCpuTv = null;
    target.mNetProgress = null;
    target.mNetTv = null;
    target.refundValueTv = null;
    target.refundTimeTv = null;
    target.mDelegatebwRadio = null;
    target.mUnDelegatebwRadio = null;
    target.mRadioGroup = null;
    target.mBalanceTv = null;
    target.mCpuNumTitle = null;
    target.mCpuMax = null;
    target.mCpuNumEdit = null;
    target.mCpuNumMs = null;
    target.mNetNumTitle = null;
    target.mNetMax = null;
    target.mNetNumEdit = null;
    target.mNetNumKb = null;
    target.mAlert = null;
    target.mAddressEdit = null;
    target.mAddressBook = null;
    target.cpuNetAddressGroup = null;
    target.mSureBtn = null;
    target.viewMask = null;
    target.mRent = null;
    target.mPresent = null;

    // The listener is removed before the field is nulled; in the reverse order the call would be
    // made on null.
    cpuNumEditView.setOnClickListener(null);
    cpuNumEditView = null;
    netNumEditView.setOnClickListener(null);
    netNumEditView = null;
    addressEditView.setOnClickListener(null);
    addressEditView = null;
    addressBookView.setOnClickListener(null);
    addressBookView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    rentView.setOnClickListener(null);
    rentView = null;
    presentView.setOnClickListener(null);
    presentView = null;
  }
}
