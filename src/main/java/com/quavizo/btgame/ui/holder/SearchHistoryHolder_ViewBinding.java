/*
 * Forwards debounced clicks on iv_delete to SearchHistoryHolder.ivDelete, and construction throws
 * if the row layout has no such view. unbind removes the listener and drops the target; because
 * target is then null, a second unbind throws IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class SearchHistoryHolder_ViewBinding<T extends SearchHistoryHolder> implements Unbinder {
  protected T target;

  private View ivDeleteView;

  @UiThread
  public SearchHistoryHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Only the listener is bound here; the holder finds its own views by id.
    ivDeleteView = Utils.findRequiredView(source, R.id.iv_delete, "method 'ivDelete'");
    ivDeleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;

    this.target = null;
  }
}
