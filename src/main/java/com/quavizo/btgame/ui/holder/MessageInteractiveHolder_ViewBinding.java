/*
 * Attaches two debouncing click listeners, one on the row root and one on the more link, that both
 * call goToCommentDetail on the target, and removes them on unbind. Construction fails if either
 * view id is missing. unbind can run only once, because it clears target and a second call throws.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class MessageInteractiveHolder_ViewBinding<T extends MessageInteractiveHolder> implements Unbinder {
  protected T target;

  private View viewRoot;

  private View viewForMore;

  @UiThread
  public MessageInteractiveHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rootView, "method 'goToCommentDetail'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.goToCommentDetail();
      }
    });
    // The same target method is bound a second time. Each view keeps its own listener, so both
    // must be cleared on unbind.
    view = Utils.findRequiredView(source, R.id.tv_for_more, "method 'goToCommentDetail'");
    viewForMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.goToCommentDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Both listeners are removed so neither view calls the holder after unbinding.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewForMore.setOnClickListener(null);
    viewForMore = null;

    this.target = null;
  }
}
