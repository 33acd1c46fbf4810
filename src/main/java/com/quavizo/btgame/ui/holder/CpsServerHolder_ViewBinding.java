/*
 * Wires CpsServerHolder's two clickable views, the game icon and the tv_apply_reward view, to
 * toCpsDetail through debouncing listeners. On unbind it detaches both listeners and drops the
 * references.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class CpsServerHolder_ViewBinding<T extends CpsServerHolder> implements Unbinder {
    protected T target;

  /**
   * Kept only so unbind can remove the icon's listener.
   */
  private View gameIconIV;

  private View llApplyReward;

  @UiThread
  public CpsServerHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gameIconIV, "method 'toCpsDetail'");
    gameIconIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.toCpsDetail();
      }
    });
    // Both views share one target method, so a tap on either one runs the same toCpsDetail.
    view = Utils.findRequiredView(source, R.id.tv_apply_reward, "method 'toCpsDetail'");
    llApplyReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.toCpsDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    gameIconIV.setOnClickListener(null);
    gameIconIV = null;
    llApplyReward.setOnClickListener(null);
    llApplyReward = null;

    this.target = null;
  }
}
