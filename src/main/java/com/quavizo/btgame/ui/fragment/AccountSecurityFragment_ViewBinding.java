/*
 * Connects AccountSecurityFragment's two arrow fields and six row click handlers to an inflated
 * layout, and undoes all of it in unbind. The constructor looks up each view by id through
 * Utils.findRequiredView, which throws if a view is missing, so every id listed here must exist in
 * the fragment's layout. Each row view is kept in its own field so that unbind can later remove
 * its listener, and unbind then drops every reference to the fragment.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class AccountSecurityFragment_ViewBinding<T extends AccountSecurityFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this row's click listener.
   */
  private View view2131820896;

  private View view2131820898;

  private View view2131820901;

  private View view2131820904;

  private View view2131820906;

  private View view2131820908;

  @UiThread
  public AccountSecurityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_1, "field 'ivArrow1'", ImageView.class);
    target.ivArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_2, "field 'ivArrow2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bind_phone, "method 'bindPhone'");
    view2131820896 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap does
    // not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_real_name, "method 'realName'");
    view2131820898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.realName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_id_card, "method 'idCard'");
    view2131820901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_encrypted, "method 'encrypted'");
    view2131820904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.encrypted();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay, "method 'payPassword'");
    view2131820906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify, "method 'modifyPassword'");
    view2131820908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of failing on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivArrow1 = null;
    target.ivArrow2 = null;

    // Clearing each listener stops the row views from holding the fragment after unbind.
    view2131820896.setOnClickListener(null);
    view2131820896 = null;
    view2131820898.setOnClickListener(null);
    view2131820898 = null;
    view2131820901.setOnClickListener(null);
    view2131820901 = null;
    view2131820904.setOnClickListener(null);
    view2131820904 = null;
    view2131820906.setOnClickListener(null);
    view2131820906 = null;
    view2131820908.setOnClickListener(null);
    view2131820908 = null;

    // Clearing target here is what makes the check above fail on a repeated call.
    this.target = null;
  }
}
