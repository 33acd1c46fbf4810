/*
 * Connects RewardRecordFragment's annotated fields and its click handler to views in the inflated
 * layout, and unbind undoes this. The constructor looks up each view by id, and the findRequired
 * lookups throw when an id is missing. The customer-service view's click is routed through a
 * debouncing listener to goToKefu, which ignores rapid repeat taps. unbind nulls the fragment's
 * fields, detaches the listener, and drops the target, so a second unbind throws.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;

public class RewardRecordFragment_ViewBinding<T extends RewardRecordFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View kefuView;

  @UiThread
  public RewardRecordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", LinearLayout.class);
    target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mLRecyclerView'", XRecyclerView.class);
    kefuView = Utils.findRequiredView(source, R.id.iv_kefu, "method 'goToKefu'");
    kefuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToKefu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_no_data = null;
    target.layoutNoData = null;
    target.mRootView = null;
    target.mLRecyclerView = null;

    kefuView.setOnClickListener(null);
    kefuView = null;

    this.target = null;
  }
}
