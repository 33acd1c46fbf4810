/*
 * Connects a RecycleRecordHolder to its item view by finding fl_tab and forwarding its clicks,
 * debounced, to showDetail. unbind removes that listener and clears the holder reference; a second
 * unbind finds target null and throws IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class RecycleRecordHolder_ViewBinding<T extends RecycleRecordHolder> implements Unbinder {
  protected T target;

  private View flTabView;

  @UiThread
  public RecycleRecordHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the layout has no fl_tab, and names showDetail in its message.
    flTabView = Utils.findRequiredView(source, R.id.fl_tab, "method 'showDetail'");
    flTabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    flTabView.setOnClickListener(null);
    flTabView = null;

    this.target = null;
  }
}
