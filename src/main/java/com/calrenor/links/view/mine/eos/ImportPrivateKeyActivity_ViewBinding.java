/*
 * Binds the import screen's views to the activity's fields. Clicks on the key field and the
 * confirm button go through debouncing listeners to onViewClicked. unbind reverses this once,
 * nulling the fields and listeners.
 */
package com.calrenor.links.view.mine.eos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class ImportPrivateKeyActivity_ViewBinding implements Unbinder {
  private ImportPrivateKeyActivity target;

  private View editClickView;

  private View sureClickView;

  @UiThread
  public ImportPrivateKeyActivity_ViewBinding(ImportPrivateKeyActivity target) {
    // Searches for the views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportPrivateKeyActivity_ViewBinding(final ImportPrivateKeyActivity target, View source) {
    this.target = target;

    View view;
    target.mroot = Utils.findRequiredViewAsType(source, R.id.import_private_root, "field 'mroot'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.import_private_title, "field 'mTitleBar'", TitleBar.class);
    // Keeps the edit view so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.import_private_edit, "field 'mEdit' and method 'onViewClicked'");
    target.mEdit = Utils.castView(view, R.id.import_private_edit, "field 'mEdit'", EditText.class);
    editClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_private_sure, "field 'mSure' and method 'onViewClicked'");
    target.mSure = Utils.castView(view, R.id.import_private_sure, "field 'mSure'", TextView.class);
    // Keeps the confirm view for the same reason.
    sureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mMemo = Utils.findRequiredViewAsType(source, R.id.import_private_memo, "field 'mMemo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportPrivateKeyActivity target = this.target;
    // Clearing target first makes any second unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mroot = null;
    target.mTitleBar = null;
    target.mEdit = null;
    target.mSure = null;
    target.mMemo = null;

    editClickView.setOnClickListener(null);
    editClickView = null;
    sureClickView.setOnClickListener(null);
    sureClickView = null;
  }
}
