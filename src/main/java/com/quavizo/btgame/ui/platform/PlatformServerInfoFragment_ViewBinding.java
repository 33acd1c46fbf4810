/*
 * Connects PlatformServerInfoFragment's radio group, pager and three day tabs (today, tomorrow,
 * history) to views in its layout. Clicks on each tab go to the fragment's switchTab, with the
 * clicked view as the argument. The constructor looks up the views and installs the listeners.
 * unbind reverses this: it nulls the fragment fields, detaches the listeners and drops its own
 * references, and it may run at most once.
 */
package com.quavizo.btgame.ui.platform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

/**
 * View binding for PlatformServerInfoFragment. It fills the day tabs and the pager and routes tab clicks to switchTab.
 */
public class PlatformServerInfoFragment_ViewBinding<T extends PlatformServerInfoFragment> implements Unbinder {
  protected T target;

  /**
   * The tab views are kept here as well as in the fragment, so unbind can still remove their click
   * listeners after the fragment fields are nulled.
   */
  private View viewTabServerToday;
  private View viewTabServerTomorrow;
  private View viewTabServerHistory;

  @UiThread
  public PlatformServerInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rgServer = Utils.findRequiredViewAsType(source, R.id.rg_server, "field 'rgServer'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // One lookup serves both the field and the click method. The message names both, so a missing
    // tab view is reported against each use.
    view = Utils.findRequiredView(source, R.id.tab_server_today, "field 'tabServerToday' and method 'switchTab'");
    target.tabServerToday = Utils.castView(view, R.id.tab_server_today, "field 'tabServerToday'", RadioButton.class);
    viewTabServerToday = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    // doClick passes the tapped tab on to switchTab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_server_tomorrow, "field 'tabServerTomorrow' and method 'switchTab'");
    target.tabServerTomorrow = Utils.castView(view, R.id.tab_server_tomorrow, "field 'tabServerTomorrow'", RadioButton.class);
    viewTabServerTomorrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_server_history, "field 'tabServerHistory' and method 'switchTab'");
    target.tabServerHistory = Utils.castView(view, R.id.tab_server_history, "field 'tabServerHistory'", RadioButton.class);
    viewTabServerHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTab(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgServer = null;
    target.tabServerToday = null;
    target.tabServerTomorrow = null;
    target.tabServerHistory = null;
    target.mViewPager = null;

    viewTabServerToday.setOnClickListener(null);
    viewTabServerToday = null;
    viewTabServerTomorrow.setOnClickListener(null);
    viewTabServerTomorrow = null;
    viewTabServerHistory.setOnClickListener(null);
    viewTabServerHistory = null;

    this.target = null;
  }
}
