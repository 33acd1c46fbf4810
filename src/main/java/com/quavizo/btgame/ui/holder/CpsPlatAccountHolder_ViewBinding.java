/*
 * Connects CpsPlatAccountHolder's tvAccount to the row layout when constructed and clears it on
 * unbind, which may run only once per binding.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class CpsPlatAccountHolder_ViewBinding<T extends CpsPlatAccountHolder> implements Unbinder {
    protected T target;

  @UiThread
  public CpsPlatAccountHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at construction if the layout has no tv_account view or that view is not a TextView.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAccount = null;

    this.target = null;
  }
}
