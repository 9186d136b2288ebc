/*
 * Butter Knife view binding for ExchangeFragment. The constructor looks up each annotated view
 * under the given root, casts it, and stores it in the fragment's fields. It attaches debounced
 * click listeners that all forward to the fragment's single onViewClicked, which therefore has to
 * tell the views apart by id. unbind nulls the fragment's view fields, detaches those listeners,
 * and can run only once.
 */
package com.calrenor.links.view.exchange;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class ExchangeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it so a repeated call is detected.
   */
  private ExchangeFragment target;

  /**
   * Each clickable view is kept in its own field so unbind can detach its listener without looking
   * it up again.
   */
  private View viewFromChoose;

  private View viewFromEdit;

  private View viewTickerQuestion;

  private View viewSureBtn;

  private View viewFromGroup;

  private View viewToChoose;

  private View viewToEdit;

  private View viewToGroup;

  @UiThread
  public ExchangeFragment_ViewBinding(final ExchangeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent or the view has a different
    // type.
    target.mroot = Utils.findRequiredViewAsType(source, R.id.exchange_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.exchange_title, "field 'mTitleBar'", TitleBar.class);
    target.mFromImg = Utils.findRequiredViewAsType(source, R.id.exchange_from_img, "field 'mFromImg'", SimpleDraweeView.class);
    target.mFromTitle = Utils.findRequiredViewAsType(source, R.id.exchange_from_title, "field 'mFromTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exchange_from_choose, "field 'mFromChoose' and method 'onViewClicked'");
    target.mFromChoose = Utils.castView(view, R.id.exchange_from_choose, "field 'mFromChoose'", TextView.class);
    viewFromChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit field also forwards clicks to onViewClicked, so taps on it reach the same handler
    // as the choose buttons.
    view = Utils.findRequiredView(source, R.id.exchange_from_edit, "field 'mFromEdit' and method 'onViewClicked'");
    target.mFromEdit = Utils.castView(view, R.id.exchange_from_edit, "field 'mFromEdit'", EditText.class);
    viewFromEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToImg = Utils.findRequiredViewAsType(source, R.id.exchange_to_img, "field 'mToImg'", SimpleDraweeView.class);
    target.mToTitle = Utils.findRequiredViewAsType(source, R.id.exchange_to_title, "field 'mToTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exchange_to_choose, "field 'mToChoose' and method 'onViewClicked'");
    target.mToChoose = Utils.castView(view, R.id.exchange_to_choose, "field 'mToChoose'", TextView.class);
    viewToChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_to_edit, "field 'mToEdit' and method 'onViewClicked'");
    target.mToEdit = Utils.castView(view, R.id.exchange_to_edit, "field 'mToEdit'", EditText.class);
    viewToEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTickerTv = Utils.findRequiredViewAsType(source, R.id.exchange_ticker_tv, "field 'mTickerTv'", TextView.class);
    // castView turns the found view into an ImageView, while the listener is attached to the
    // uncast view, which is the same object.
    view = Utils.findRequiredView(source, R.id.exchange_ticker_question, "field 'mTickerQuestion' and method 'onViewClicked'");
    target.mTickerQuestion = Utils.castView(view, R.id.exchange_ticker_question, "field 'mTickerQuestion'", ImageView.class);
    viewTickerQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPlatformFee = Utils.findRequiredViewAsType(source, R.id.exchange_platform_fee, "field 'mPlatformFee'", TextView.class);
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.exchange_balance_tv, "field 'mBalanceTv'", TextView.class);
    target.mPlatformMin = Utils.findRequiredViewAsType(source, R.id.exchange_platform_min, "field 'mPlatformMin'", TextView.class);
    target.mPlatformMax = Utils.findRequiredViewAsType(source, R.id.exchange_platform_max, "field 'mPlatformMax'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exchange_sure_btn, "field 'mSureBtn' and method 'onViewClicked'");
    target.mSureBtn = Utils.castView(view, R.id.exchange_sure_btn, "field 'mSureBtn'", TextView.class);
    viewSureBtn = view;
    // Debouncing drops quick repeat taps, so a double tap on the confirm button produces one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_from_group, "field 'mFromGroup' and method 'onViewClicked'");
    target.mFromGroup = Utils.castView(view, R.id.exchange_from_group, "field 'mFromGroup'", RelativeLayout.class);
    viewFromGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_to_group, "field 'mToGroup' and method 'onViewClicked'");
    target.mToGroup = Utils.castView(view, R.id.exchange_to_group, "field 'mToGroup'", RelativeLayout.class);
    viewToGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // viewMask is bound as a plain View with no listener, so it is never passed to onViewClicked.
    target.viewMask = Utils.findRequiredView(source, R.id.exchange_view_mask, "field 'viewMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeFragment target = this.target;
    // Calling unbind twice throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the detached views be collected while the fragment object lives
    // on.
    target.mroot = null;
    target.mTitleBar = null;
    target.mFromImg = null;
    target.mFromTitle = null;
    target.mFromChoose = null;
    target.mFromEdit = null;
    target.mToImg = null;
    target.mToTitle = null;
    target.mToChoose = null;
    target.mToEdit = null;
    target.mTickerTv = null;
    target.mTickerQuestion = null;
    target.mPlatformFee = null;
    target.mBalanceTv = null;
    target.mPlatformMin = null;
    target.mPlatformMax = null;
    target.mSureBtn = null;
    target.mFromGroup = null;
    target.mToGroup = null;
    target.viewMask = null;

    // Each listener captures the fragment, so it is removed before the view reference is dropped;
    // every view that got a listener in the constructor is handled here.
    viewFromChoose.setOnClickListener(null);
    viewFromChoose = null;
    viewFromEdit.setOnClickListener(null);
    viewFromEdit = null;
    viewToChoose.setOnClickListener(null);
    viewToChoose = null;
    viewToEdit.setOnClickListener(null);
    viewToEdit = null;
    viewTickerQuestion.setOnClickListener(null);
    viewTickerQuestion = null;
    viewSureBtn.setOnClickListener(null);
    viewSureBtn = null;
    viewFromGroup.setOnClickListener(null);
    viewFromGroup = null;
    viewToGroup.setOnClickListener(null);
    viewToGroup = null;
  }
}
