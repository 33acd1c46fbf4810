/*
 * Connects LoginFragment's drop-down arrow field and its six view handlers to a layout. The
 * constructor finds each view by id, keeps a reference to each one and attaches a listener that
 * calls the fragment method of the same purpose. Five are click listeners with debouncing, and the
 * password-visibility checkbox gets a checked-change listener instead. unbind detaches every
 * listener, clears the references and the single bound field, and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  private View arrowDownView;

  private View passwordVisibleView;

  private View cancelView;

  private View loginView;

  private View registerView;

  private View forgetPswdView;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves two bindings: the arrow is stored in mIvArrowDown and also opens the
    // recent-account picker when tapped.
    view = Utils.findRequiredView(source, R.id.iv_arrow_down, "field 'mIvArrowDown' and method 'showLoggedAccount'");
    // castView throws if the view with this id is not an ImageView.
    target.mIvArrowDown = Utils.castView(view, R.id.iv_arrow_down, "field 'mIvArrowDown'", ImageView.class);
    arrowDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLoggedAccount();
      }
    });
    // The checkbox uses a checked-change listener rather than a debounced click, so every toggle
    // reaches onCheckedChanged with the button and its new state.
    view = Utils.findRequiredView(source, R.id.cb_password_visible, "method 'onCheckedChanged'");
    passwordVisibleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pswd, "method 'resetPswd'");
    forgetPswdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPswd();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here before any listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // mIvArrowDown is the only field nulled here, because LoginFragment assigns its other view
    // fields itself in initViews.
    target.mIvArrowDown = null;

    arrowDownView.setOnClickListener(null);
    arrowDownView = null;
    ((CompoundButton) passwordVisibleView).setOnCheckedChangeListener(null);
    // The checkbox listener is removed just above through the same CompoundButton cast that was
    // used to attach it.
    passwordVisibleView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPswdView.setOnClickListener(null);
    forgetPswdView = null;

    this.target = null;
  }
}
