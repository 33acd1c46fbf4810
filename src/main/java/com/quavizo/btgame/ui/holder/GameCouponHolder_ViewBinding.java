/*
 * Routes taps on GameCouponHolder's btn_action view to btnAction through a debouncing listener and
 * removes that listener on unbind.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameCouponHolder_ViewBinding<T extends GameCouponHolder> implements Unbinder {
    protected T target;

  private View btnAction;

  @UiThread
  public GameCouponHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at construction if the row layout has no btn_action view.
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'btnAction'");
    btnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.btnAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching the listener stops later taps from calling into a holder whose binding has been
    // cleared.
    btnAction.setOnClickListener(null);
    btnAction = null;

    this.target = null;
  }
}
