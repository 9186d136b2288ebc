/*
 * Butter Knife binding for CountryBookActivity: the constructor stores seven views in the
 * activity's fields and routes clicks on the search placeholder and the edit field to
 * onViewClicked. unbind reverses both steps.
 */
package com.calrenor.links.view.mine.mobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.QuickIndexBar;
import com.calrenor.links.utils.customeview.TitleBar;

public class CountryBookActivity_ViewBinding implements Unbinder {
  private CountryBookActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the activity
   * fields are cleared.
   */
  private View searchView;
  private View editView;

  @UiThread
  public CountryBookActivity_ViewBinding(CountryBookActivity target) {
    // With no root given, the window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryBookActivity_ViewBinding(final CountryBookActivity target, View source) {
    this.target = target;

    View view;
    target.mroot = Utils.findRequiredViewAsType(source, R.id.country_book_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.country_book_title, "field 'mTitleBar'", TitleBar.class);
    // Looked up once as a plain View, so the same object serves both as the typed field, through
    // castView, and as the click target.
    view = Utils.findRequiredView(source, R.id.country_book_search, "field 'mSearchGroup' and method 'onViewClicked'");
    target.mSearchGroup = Utils.castView(view, R.id.country_book_search, "field 'mSearchGroup'", LinearLayout.class);
    searchView = view;
    // Debounced: a tap arriving before the previous one has been handled is dropped, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_book_edit, "field 'mEdit' and method 'onViewClicked'");
    target.mEdit = Utils.castView(view, R.id.country_book_edit, "field 'mEdit'", EditText.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBookRv = Utils.findRequiredViewAsType(source, R.id.country_book_rv, "field 'mBookRv'", RecyclerView.class);
    target.quickIndexBar = Utils.findRequiredViewAsType(source, R.id.country_book_letter, "field 'quickIndexBar'", QuickIndexBar.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.country_book_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryBookActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mSearchGroup = null;
    target.mEdit = null;
    target.mBookRv = null;
    target.quickIndexBar = null;
    target.tvHint = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners capture.
    searchView.setOnClickListener(null);
    searchView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
