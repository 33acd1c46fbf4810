/*
 * Wires ModifyPasswordFragment's send-code link and confirm button to its sendCode and confirm
 * methods through debounced click listeners. It keeps both views so that unbind can detach them.
 * Both ids must exist in the source layout, or the lookups fail. unbind clears the listeners and
 * the target, and a second call throws.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ModifyPasswordFragment_ViewBinding<T extends ModifyPasswordFragment> implements Unbinder {
  protected T target;

  private View viewSendCode;

  private View viewConfirm;

  @UiThread
  public ModifyPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the bound method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "method 'sendCode'");
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is null only after a previous unbind, so a repeated call fails here instead of
    // dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
