/*
 * Finds CreateEosActivity's title bar and three option buttons by id, stores them in the
 * activity's fields, and sends clicks on the three buttons to its onViewClicked through debouncing
 * listeners. Each lookup is required and throws, naming the field, if the id is missing or the
 * class does not match. unbind clears the fields and detaches the listeners, and a second call
 * throws.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class CreateEosActivity_ViewBinding implements Unbinder {
  private CreateEosActivity target;

  /**
   * This field and the two below hold the clickable views so unbind can remove the listeners from
   * the exact views they were set on.
   */
  private View friendBtnView;

  private View meBtnView;

  private View privateBtnView;

  @UiThread
  public CreateEosActivity_ViewBinding(CreateEosActivity target) {
    // Lookups start from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateEosActivity_ViewBinding(final CreateEosActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.create_eos_title, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.create_eos_friend, "field 'mFriendBtn' and method 'onViewClicked'");
    target.mFriendBtn = Utils.castView(view, R.id.create_eos_friend, "field 'mFriendBtn'", TextView.class);
    friendBtnView = view;
    // The listener captures target, so the view keeps the activity reachable until unbind clears
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_eos_me, "field 'mMeBtn' and method 'onViewClicked'");
    target.mMeBtn = Utils.castView(view, R.id.create_eos_me, "field 'mMeBtn'", TextView.class);
    meBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_eos_private, "field 'mPrivateBtn' and method 'onViewClicked'");
    target.mPrivateBtn = Utils.castView(view, R.id.create_eos_private, "field 'mPrivateBtn'", TextView.class);
    privateBtnView = view;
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
    CreateEosActivity target = this.target;
    // The first unbind sets target to null, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFriendBtn = null;
    target.mMeBtn = null;
    target.mPrivateBtn = null;

    // The listener is removed before the field is nulled, since the other order would call a
    // method on null.
    friendBtnView.setOnClickListener(null);
    friendBtnView = null;
    meBtnView.setOnClickListener(null);
    meBtnView = null;
    privateBtnView.setOnClickListener(null);
    privateBtnView = null;
  }
}
