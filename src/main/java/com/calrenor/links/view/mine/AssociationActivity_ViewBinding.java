/*
 * Binds AssociationActivity's title bar and link view with ButterKnife and routes debounced clicks
 * on the link to onViewClicked. unbind clears both fields and the listener, and it throws if
 * called a second time.
 */
package com.calrenor.links.view.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class AssociationActivity_ViewBinding implements Unbinder {
  private AssociationActivity target;

  /**
   * Held only so unbind can remove the link's click listener.
   */
  private View linkView;

  @UiThread
  public AssociationActivity_ViewBinding(AssociationActivity target) {
    // Looks views up under the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociationActivity_ViewBinding(final AssociationActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.association_title, "field 'mTitleBar'", TitleBar.class);
    View view;
    // Both the field and the click handler depend on this id; the description names both in the
    // failure message if the view is missing.
    view = Utils.findRequiredView(source, R.id.association_link, "field 'mLink' and method 'onViewClicked'");
    target.mLink = Utils.castView(view, R.id.association_link, "field 'mLink'", TextView.class);
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mTitleBar = null;
    target.mLink = null;

    linkView.setOnClickListener(null);
    linkView = null;
  }
}
