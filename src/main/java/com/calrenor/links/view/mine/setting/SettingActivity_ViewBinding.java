/*
 * Connects SettingActivity to its layout. The constructor finds each bound view by id under the
 * source view, casts it to the field's type and stores it in the activity. For eight clickable
 * views it also installs a debouncing listener that forwards the click to onViewClicked. It keeps
 * its own reference to each clickable view so unbind can remove those listeners later. unbind
 * clears the activity's fields and listeners, and throws IllegalStateException if it is called a
 * second time.
 */
package com.calrenor.links.view.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a null value is also how a repeated
   * unbind is detected.
   */
  private SettingActivity target;

  /**
   * Kept apart from the activity's fields because unbind clears those fields first but still needs
   * these views to remove their click listeners.
   */
  private View pinGroupView;

  private View mnemonicGroupView;

  private View helpGroupView;

  private View phoneGroupView;

  private View unitGroupView;

  private View clearGroupView;

  private View logoutView;

  private View languageGroupView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // quoted field name is used in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.setting_title, "field 'mTitleBar'", TitleBar.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.setting_phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mMnemonicTv = Utils.findRequiredViewAsType(source, R.id.setting_mnemonic_tv, "field 'mMnemonicTv'", TextView.class);
    target.mLanguageTv = Utils.findRequiredViewAsType(source, R.id.setting_language_tv, "field 'mLanguageTv'", TextView.class);
    target.mUnitTv = Utils.findRequiredViewAsType(source, R.id.setting_unit_tv, "field 'mUnitTv'", TextView.class);
    // Each clickable row is looked up once, cast into the activity's field, and the same view is
    // kept in a private field for unbind.
    view = Utils.findRequiredView(source, R.id.setting_phone_group, "field 'mPhoneGroup' and method 'onViewClicked'");
    target.mPhoneGroup = Utils.castView(view, R.id.setting_phone_group, "field 'mPhoneGroup'", RelativeLayout.class);
    phoneGroupView = view;
    // Passes the clicked view itself, so onViewClicked picks its branch from that view's id. Rapid
    // repeat taps are filtered out by the debouncing wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_mnemonic_group, "field 'mMnemonicGroup' and method 'onViewClicked'");
    target.mMnemonicGroup = Utils.castView(view, R.id.setting_mnemonic_group, "field 'mMnemonicGroup'", RelativeLayout.class);
    mnemonicGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_language_group, "field 'mLanguageGroup' and method 'onViewClicked'");
    target.mLanguageGroup = Utils.castView(view, R.id.setting_language_group, "field 'mLanguageGroup'", RelativeLayout.class);
    languageGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_pin_group, "field 'mPinGroup' and method 'onViewClicked'");
    target.mPinGroup = Utils.castView(view, R.id.setting_pin_group, "field 'mPinGroup'", RelativeLayout.class);
    pinGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_unit_group, "field 'mUnitGroup' and method 'onViewClicked'");
    target.mUnitGroup = Utils.castView(view, R.id.setting_unit_group, "field 'mUnitGroup'", RelativeLayout.class);
    unitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_help_group, "field 'mHelpGroup' and method 'onViewClicked'");
    target.mHelpGroup = Utils.castView(view, R.id.setting_help_group, "field 'mHelpGroup'", RelativeLayout.class);
    helpGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_group, "field 'mClearGroup' and method 'onViewClicked'");
    target.mClearGroup = Utils.castView(view, R.id.setting_clear_group, "field 'mClearGroup'", RelativeLayout.class);
    clearGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two labels take no clicks, so they get neither a listener nor a private reference.
    target.mClearTv = Utils.findRequiredViewAsType(source, R.id.setting_clear_tv, "field 'mClearTv'", TextView.class);
    target.pinTitle = Utils.findRequiredViewAsType(source, R.id.setting_pin_title, "field 'pinTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_logout, "field 'logoutBtn' and method 'onViewClicked'");
    // The logout text is bound as a TextView but uses the same click handler as the rows.
    target.logoutBtn = Utils.castView(view, R.id.setting_logout, "field 'logoutBtn'", TextView.class);
    logoutView = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.mTitleBar = null;
    target.mPhoneTv = null;
    target.mMnemonicTv = null;
    target.mLanguageTv = null;
    target.mUnitTv = null;
    target.mPhoneGroup = null;
    target.mMnemonicGroup = null;
    target.mLanguageGroup = null;
    target.mPinGroup = null;
    target.mUnitGroup = null;
    target.mHelpGroup = null;
    target.mClearGroup = null;
    target.mClearTv = null;
    target.pinTitle = null;
    target.logoutBtn = null;

    // Each listener captured the constructor's final target parameter. Unless the listeners are
    // removed, the views keep the activity reachable even after this.target is cleared.
    phoneGroupView.setOnClickListener(null);
    phoneGroupView = null;
    mnemonicGroupView.setOnClickListener(null);
    mnemonicGroupView = null;
    languageGroupView.setOnClickListener(null);
    languageGroupView = null;
    pinGroupView.setOnClickListener(null);
    pinGroupView = null;
    unitGroupView.setOnClickListener(null);
    unitGroupView = null;
    helpGroupView.setOnClickListener(null);
    helpGroupView = null;
    clearGroupView.setOnClickListener(null);
    clearGroupView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
