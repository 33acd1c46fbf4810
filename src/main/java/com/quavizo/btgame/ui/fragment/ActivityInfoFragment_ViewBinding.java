/*
 * Connects clicks on fl_error_page to target.reLoad() through a debouncing listener. The
 * constructor finds the view and attaches the listener. unbind removes the listener and drops both
 * the view and the target references.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ActivityInfoFragment_ViewBinding<T extends ActivityInfoFragment> implements Unbinder {
  protected T target;

  private View errorPageView;

  @UiThread
  public ActivityInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks fl_error_page. The description string is used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.fl_error_page, "method 'reLoad'");
    // The view is kept so unbind can remove its listener later.
    errorPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reLoad();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    errorPageView.setOnClickListener(null);
    errorPageView = null;

    this.target = null;
  }
}
