/*
 * Wires MyGiftFragment's views. The constructor looks up each required view in source and stores
 * seven of them in the fragment's fields. It also gives all four tab buttons a debounced click
 * listener that calls switchTab. unbind reverses this and may run only once per binding.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class MyGiftFragment_ViewBinding<T extends MyGiftFragment> implements Unbinder {
  protected T target;

  /**
   * The four tab views are kept here so unbind can detach their listeners. The H5 and single tabs
   * have no fragment field; initViews looks those up by hand.
   */
  private View viewTabGameGift;

  private View viewTabDiscountGift;

  private View viewTabMyH5Gift;

  private View viewTabMySingleGift;

  @UiThread
  public MyGiftFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
    // name goes into the error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
    target.rgServer = Utils.findRequiredViewAsType(source, R.id.rg_server, "field 'rgServer'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tab_game_gift, "field 'tabGameGift' and method 'switchTab'");
    target.tabGameGift = Utils.castView(view, R.id.tab_game_gift, "field 'tabGameGift'", RadioButton.class);
    viewTabGameGift = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap runs switchTab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_discount_gift, "field 'tabDiscountGift' and method 'switchTab'");
    target.tabDiscountGift = Utils.castView(view, R.id.tab_discount_gift, "field 'tabDiscountGift'", RadioButton.class);
    viewTabDiscountGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my_h5_gift, "method 'switchTab'");
    viewTabMyH5Gift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my_single_gift, "method 'switchTab'");
    viewTabMySingleGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchTab(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end of unbind, a second call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRecyclerView2 = null;
    target.iv_no_data = null;
    target.layoutNoData = null;
    target.rgServer = null;
    target.tabGameGift = null;
    target.tabDiscountGift = null;

    // Listeners are removed so the views no longer hold a path back to the fragment.
    viewTabGameGift.setOnClickListener(null);
    viewTabGameGift = null;
    viewTabDiscountGift.setOnClickListener(null);
    viewTabDiscountGift = null;
    viewTabMyH5Gift.setOnClickListener(null);
    viewTabMyH5Gift = null;
    viewTabMySingleGift.setOnClickListener(null);
    viewTabMySingleGift = null;

    this.target = null;
  }
}
