/*
 * Wires the root of the H5GameListHolder row to onItemClick through a debouncing listener and
 * removes that listener on unbind. A second unbind throws because the first one clears target.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class H5GameListHolder_ViewBinding<T extends H5GameListHolder> implements Unbinder {
  protected T target;

  private View viewRoot;

  @UiThread
  public H5GameListHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the row has no ll_rootview, and the message names onItemClick.
    view = Utils.findRequiredView(source, R.id.ll_rootview, "method 'onItemClick'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The listener is cleared before the reference is dropped, so the view no longer calls into
    // the holder.
    viewRoot.setOnClickListener(null);
    viewRoot = null;

    this.target = null;
  }
}
