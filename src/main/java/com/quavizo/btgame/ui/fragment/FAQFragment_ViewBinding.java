/*
 * Links FAQFragment's recycler view field and the feedback button's click handler to views in its
 * layout, failing if either view is absent. unbind clears both, and calling it a second time
 * throws.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class FAQFragment_ViewBinding<T extends FAQFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener from the feedback view.
   */
  private View feedbackView;

  @UiThread
  public FAQFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_feedback, "method 'feedback'");
    feedbackView = view;
    // The debouncing listener drops a repeat click arriving before the first is handled, so one
    // tap opens feedback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;

    this.target = null;
  }
}
