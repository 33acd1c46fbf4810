/*
 * Routes taps on the action button and the game icon to MyCpsGameHolder's two handlers through
 * debouncing listeners, and detaches both on unbind. Construction throws if either id is absent
 * from the row. A second unbind throws because the first clears target.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class MyCpsGameHolder_ViewBinding<T extends MyCpsGameHolder> implements Unbinder {
  protected T target;

  private View viewDetail;

  private View viewGameIcon;

  @UiThread
  public MyCpsGameHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the method, so a missing btn_detail is reported in terms of the
    // handler that needed it.
    view = Utils.findRequiredView(source, R.id.btn_detail, "method 'toCpsRechargeOrDelete'");
    viewDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.toCpsRechargeOrDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.gameIconIV, "method 'toCpsDetail'");
    viewGameIcon = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Both listeners are removed so the row views stop calling the holder after unbinding.
    viewDetail.setOnClickListener(null);
    viewDetail = null;
    viewGameIcon.setOnClickListener(null);
    viewGameIcon = null;

    this.target = null;
  }
}
