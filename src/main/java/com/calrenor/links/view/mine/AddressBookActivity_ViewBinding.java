/*
 * Binds AddressBookActivity to its layout with ButterKnife. The constructor finds each required
 * view by id under the source view and stores it in the activity's fields. It also routes clicks
 * on the search group and the edit box to onViewClicked through a debouncing listener. unbind
 * reverses this by clearing the fields and both click listeners, and it may run only once.
 */
package com.calrenor.links.view.mine;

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

public class AddressBookActivity_ViewBinding implements Unbinder {
  private AddressBookActivity target;

  /**
   * Kept so unbind can detach the click listener from the search group; editView serves the same
   * purpose for the edit box.
   */
  private View searchView;

  private View editView;

  @UiThread
  public AddressBookActivity_ViewBinding(AddressBookActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressBookActivity_ViewBinding(final AddressBookActivity target, View source) {
    this.target = target;

    target.mroot = Utils.findRequiredViewAsType(source, R.id.address_book_root, "field 'mroot'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.address_book_title, "field 'mTitleBar'", TitleBar.class);
    View view;
    // The description string names the field and the method in the failure message if this view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.address_book_search, "field 'mSearchGroup' and method 'onViewClicked'");
    target.mSearchGroup = Utils.castView(view, R.id.address_book_search, "field 'mSearchGroup'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_book_edit, "field 'mEdit' and method 'onViewClicked'");
    target.mEdit = Utils.castView(view, R.id.address_book_edit, "field 'mEdit'", EditText.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBookRv = Utils.findRequiredViewAsType(source, R.id.address_book_rv, "field 'mBookRv'", RecyclerView.class);
    target.quickIndexBar = Utils.findRequiredViewAsType(source, R.id.address_book_letter, "field 'quickIndexBar'", QuickIndexBar.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.address_book_hint, "field 'tvHint'", TextView.class);
    target.mNull = Utils.findRequiredViewAsType(source, R.id.address_book_null, "field 'mNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBookActivity target = this.target;
    // Clearing target first means a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mSearchGroup = null;
    target.mEdit = null;
    target.mBookRv = null;
    target.quickIndexBar = null;
    target.tvHint = null;
    target.mNull = null;

    // Detaching the listeners drops their references to the activity.
    searchView.setOnClickListener(null);
    searchView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
