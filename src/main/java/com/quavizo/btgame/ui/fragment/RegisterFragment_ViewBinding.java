/*
 * Connects the three password-visibility checkboxes of RegisterFragment to its onCheckedChanged
 * method, and disconnects them again. The constructor looks up each checkbox in the given root
 * view, keeps it in a field and installs a listener that forwards every change to the target.
 * unbind removes those listeners and drops the references, and may be called only once.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  private View viewPasswordVisible;

  private View viewPasswordVisibleConfirm;

  private View viewPasswordVisiblePhone;

  /**
   * Utils.findRequiredView throws if any of the three ids is missing from source; the description
   * string names the bound method in that error.
   */
  @UiThread
  public RegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cb_password_visible, "method 'onCheckedChanged'");
    viewPasswordVisible = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_password_visible_confirm, "method 'onCheckedChanged'");
    viewPasswordVisibleConfirm = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_password_visible_phone, "method 'onCheckedChanged'");
    viewPasswordVisiblePhone = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
  }

  /**
   * A second call throws because target is already null. The listeners are removed before target
   * is cleared, so no later check change reaches the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    ((CompoundButton) viewPasswordVisible).setOnCheckedChangeListener(null);
    viewPasswordVisible = null;
    ((CompoundButton) viewPasswordVisibleConfirm).setOnCheckedChangeListener(null);
    viewPasswordVisibleConfirm = null;
    ((CompoundButton) viewPasswordVisiblePhone).setOnCheckedChangeListener(null);
    viewPasswordVisiblePhone = null;

    this.target = null;
  }
}
