/*
 * Sets debouncing click listeners on GameCpsListHolder's game icon and ll_apply_reward views, both
 * calling toCpsClient. It keeps the two views so unbind can detach the listeners and null them
 * out.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameCpsListHolder_ViewBinding<T extends GameCpsListHolder> implements Unbinder {
    protected T target;

  private View gameIconIV;

  private View llApplyReward;

  @UiThread
  public GameCpsListHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException at construction if the id is missing, so both
    // ids must exist in the row layout.
    view = Utils.findRequiredView(source, R.id.gameIconIV, "method 'toCpsClient'");
    gameIconIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.toCpsClient();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_apply_reward, "method 'toCpsClient'");
    llApplyReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.toCpsClient();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local first, so a repeat unbind, where it is already null, fails fast
    // with IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    gameIconIV.setOnClickListener(null);
    gameIconIV = null;
    llApplyReward.setOnClickListener(null);
    llApplyReward = null;

    this.target = null;
  }
}
