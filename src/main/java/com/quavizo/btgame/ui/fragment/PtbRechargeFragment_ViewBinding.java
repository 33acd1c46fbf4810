/*
 * Binds PtbRechargeFragment's amount-box container to its field. It routes clicks on the recharge
 * button to recharge() through a debouncing listener that ignores a click coming right after
 * another. unbind clears the field, detaches the listener and nulls target, so a second call
 * throws IllegalStateException.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class PtbRechargeFragment_ViewBinding<T extends PtbRechargeFragment> implements Unbinder {
  protected T target;

  private View rechargeButtonView;

  @UiThread
  public PtbRechargeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llEtAmount = Utils.findRequiredViewAsType(source, R.id.ll_et_amount, "field 'llEtAmount'", LinearLayout.class);
    // Throws if the layout lacks btn_recharge, so the button id must stay in
    // fragment_ptb_recharge.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'recharge'");
    rechargeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llEtAmount = null;

    rechargeButtonView.setOnClickListener(null);
    rechargeButtonView = null;

    this.target = null;
  }
}
