/*
 * Connects PersonalFragment to its inflated layout. The constructor looks up two arrow images and
 * seven clickable views in the source view, and stores the images in the fragment's fields. Each
 * clickable view gets a debouncing listener that calls one fragment method, and is kept in a field
 * of this binding so unbind can detach that listener later. Construction runs on the UI thread
 * once the layout exists. unbind may run once: a second call finds target null and throws.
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

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  private View logoutView;

  private View bindPhoneView;

  private View realNameView;

  private View idCardView;

  private View payView;

  private View modifyView;

  private View testView;

  @UiThread
  public PersonalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused holder for each looked-up view. Each required lookup throws if the id is absent from
    // the layout, so every bound id must stay in the fragment's layout.
    View view;
    target.ivArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_1, "field 'ivArrow1'", ImageView.class);
    target.ivArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_2, "field 'ivArrow2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    logoutView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap triggers logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind_phone, "method 'bindPhone'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_real_name, "method 'realName'");
    realNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.realName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_id_card, "method 'idCard'");
    idCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.idCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay, "method 'payPassword'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify, "method 'modifyPassword'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test, "method 'test'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.test();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields and listeners are released so neither the views nor the fragment are held after the
    // view goes away. target is nulled last, so a repeated call hits the guard above.
    target.ivArrow1 = null;
    target.ivArrow2 = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    realNameView.setOnClickListener(null);
    realNameView = null;
    idCardView.setOnClickListener(null);
    idCardView = null;
    payView.setOnClickListener(null);
    payView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    testView.setOnClickListener(null);
    testView = null;

    this.target = null;
  }
}
