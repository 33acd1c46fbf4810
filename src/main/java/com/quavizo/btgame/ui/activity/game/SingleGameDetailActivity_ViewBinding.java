/*
 * Binds the two tab views' clicks to switchTab on the target activity. The constructor looks up
 * each required view and attaches a debouncing listener. unbind detaches the listeners and drops
 * every reference, and may be called only once.
 */
package com.quavizo.btgame.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class SingleGameDetailActivity_ViewBinding<T extends SingleGameDetailActivity> implements Unbinder {
  protected T target;

  private View gameInfoView;

  private View gameGiftView;

  @UiThread
  public SingleGameDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout lacks this id, naming switchTab in the error.
    view = Utils.findRequiredView(source, R.id.tv_game_info, "method 'switchTab'");
    gameInfoView = view;
    // The debouncing listener drops extra clicks that arrive before the main thread's next loop,
    // so one tap cannot switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_gift, "method 'switchTab'");
    gameGiftView = view;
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
    // A second unbind call throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    gameInfoView.setOnClickListener(null);
    gameInfoView = null;
    gameGiftView.setOnClickListener(null);
    gameGiftView = null;

    this.target = null;
  }
}
