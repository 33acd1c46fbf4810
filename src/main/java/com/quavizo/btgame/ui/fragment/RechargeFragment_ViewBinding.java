/*
 * Binds RechargeFragment's tab button and radio group fields. Clicks on both tab buttons go to
 * tabClick with the clicked view, whose id tabClick switches on. The ptb tab is both a field and a
 * click target, so a single lookup serves both and is cast to RadioButton. unbind clears the
 * fields and listeners once; a second call throws.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class RechargeFragment_ViewBinding<T extends RechargeFragment> implements Unbinder {
  protected T target;

  private View ptbRechargeTabView;

  private View coinMarketTabView;

  @UiThread
  public RechargeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing. castView throws if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.tab_ptb_recharge, "field 'tabPtbRecharge' and method 'tabClick'");
    target.tabPtbRecharge = Utils.castView(view, R.id.tab_ptb_recharge, "field 'tabPtbRecharge'", RadioButton.class);
    ptbRechargeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabClick(v);
      }
    });
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // The coin market tab has no field, only a listener sharing tabClick.
    view = Utils.findRequiredView(source, R.id.tab_coin_market, "method 'tabClick'");
    coinMarketTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabPtbRecharge = null;
    target.rg = null;

    ptbRechargeTabView.setOnClickListener(null);
    ptbRechargeTabView = null;
    coinMarketTabView.setOnClickListener(null);
    coinMarketTabView = null;

    this.target = null;
  }
}
