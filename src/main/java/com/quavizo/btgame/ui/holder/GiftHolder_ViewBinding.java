/*
 * Connects the gift row's detail and receive views to GiftHolder's click methods and detaches them
 * on unbind. The constructor looks up each view by id, keeps it, and installs a debouncing
 * listener that forwards to the target. unbind clears both listeners and all references, and it
 * can run only once.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GiftHolder_ViewBinding<T extends GiftHolder> implements Unbinder {
  protected T target;

  private View viewCardDetail;

  private View viewReceive;

  @UiThread
  public GiftHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the method that needed
    // the view.
    view = Utils.findRequiredView(source, R.id.tv_card_detail, "method 'cardDetail'");
    viewCardDetail = view;
    // The debouncing listener ignores further clicks until the main thread has moved past a
    // handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.cardDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive, "method 'cardReceive'");
    viewReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.cardReceive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewCardDetail.setOnClickListener(null);
    viewCardDetail = null;
    viewReceive.setOnClickListener(null);
    viewReceive = null;

    this.target = null;
  }
}
