/*
 * Connects GameDiscountListHolder's root layout and download layout to itemClick with debouncing
 * click listeners, so a tap on either runs the same itemClick. On unbind it removes both listeners
 * and drops the view references.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameDiscountListHolder_ViewBinding<T extends GameDiscountListHolder> implements Unbinder {
    protected T target;

  private View llRootview;

  private View llDownload;

  @UiThread
  public GameDiscountListHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_rootview, "method 'itemClick'");
    llRootview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.itemClick();
      }
    });
    // This is the second required lookup; like the first, it throws at construction if ll_download
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_download, "method 'itemClick'");
    llDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.itemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings clear at most once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    llRootview.setOnClickListener(null);
    llRootview = null;
    llDownload.setOnClickListener(null);
    llDownload = null;

    this.target = null;
  }
}
