/*
 * Fills the nine view fields of a LanguageActivity from a view tree and clears them again. Each
 * lookup is by resource id and fails with an error naming the field when the view is missing or
 * has another type; the string argument is that name. No listeners are set here;
 * LanguageActivity.initView attaches them.
 */
package com.calrenor.links.view.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // Without an explicit root, the search covers the activity's whole window, starting at its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.language_title, "field 'mTitleBar'", TitleBar.class);
    target.mEnCb = Utils.findRequiredViewAsType(source, R.id.language_en_cb, "field 'mEnCb'", CheckBox.class);
    target.mEnGroup = Utils.findRequiredViewAsType(source, R.id.language_en_group, "field 'mEnGroup'", RelativeLayout.class);
    target.mZhCb = Utils.findRequiredViewAsType(source, R.id.language_zh_cb, "field 'mZhCb'", CheckBox.class);
    target.mZhGroup = Utils.findRequiredViewAsType(source, R.id.language_zh_group, "field 'mZhGroup'", RelativeLayout.class);
    target.mTwCb = Utils.findRequiredViewAsType(source, R.id.language_tw_cb, "field 'mTwCb'", CheckBox.class);
    target.mTwGroup = Utils.findRequiredViewAsType(source, R.id.language_tw_group, "field 'mTwGroup'", RelativeLayout.class);
    target.mKrCb = Utils.findRequiredViewAsType(source, R.id.language_kr_cb, "field 'mKrCb'", CheckBox.class);
    target.mKrGroup = Utils.findRequiredViewAsType(source, R.id.language_kr_group, "field 'mKrGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // Clearing target before the fields makes any later unbind call fail fast with this exception
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEnCb = null;
    target.mEnGroup = null;
    target.mZhCb = null;
    target.mZhGroup = null;
    target.mTwCb = null;
    target.mTwGroup = null;
    target.mKrCb = null;
    target.mKrGroup = null;
  }
}
