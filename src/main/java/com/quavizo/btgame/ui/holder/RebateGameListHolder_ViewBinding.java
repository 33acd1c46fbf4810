/*
 * Hooks the apply-reward area of a RebateGameListHolder row to applyReward through a debounced
 * click listener, and removes that listener in unbind. No view fields are assigned, because the
 * holder looks up its views itself.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class RebateGameListHolder_ViewBinding<T extends RebateGameListHolder> implements Unbinder {
  protected T target;

  private View viewApplyReward;

  @UiThread
  public RebateGameListHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails when ll_apply_reward is missing from the layout, naming the method in the error.
    view = Utils.findRequiredView(source, R.id.ll_apply_reward, "method 'applyReward'");
    viewApplyReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyReward();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    viewApplyReward.setOnClickListener(null);
    viewApplyReward = null;

    this.target = null;
  }
}
