/*
 * Wires the three tab views of H5GameDetailActivity to its switchTab method in the Butter Knife
 * binding style. The constructor finds each required view in source, keeps a reference to it and
 * sets a debouncing click listener that passes the clicked view to switchTab. unbind removes those
 * listeners and drops the view and target references; a second call throws.
 */
package com.quavizo.btgame.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class H5GameDetailActivity_ViewBinding<T extends H5GameDetailActivity> implements Unbinder {
  protected T target;

  private View gameInfoTabView;

  private View giftTabView;

  private View serverTabView;

  @UiThread
  public H5GameDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming switchTab if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_game_info, "method 'switchTab'");
    gameInfoTabView = view;
    // DebouncingOnClickListener ignores further clicks until the first one's posted reset runs, so
    // a quick double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_gift, "method 'switchTab'");
    giftTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_server, "method 'switchTab'");
    serverTabView = view;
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
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    gameInfoTabView.setOnClickListener(null);
    gameInfoTabView = null;
    giftTabView.setOnClickListener(null);
    giftTabView = null;
    serverTabView.setOnClickListener(null);
    serverTabView = null;

    this.target = null;
  }
}
