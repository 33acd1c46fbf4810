/*
 * Connects DownloadManagerFragment's annotated fields to views in its layout and routes clicks on
 * the manage label to manager(). The constructor fails if any required view is absent, and unbind
 * clears the fields and click listener, throwing if called a second time.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class DownloadManagerFragment_ViewBinding<T extends DownloadManagerFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View managerView;

  @UiThread
  public DownloadManagerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_manager, "field 'tvManager' and method 'manager'");
    target.tvManager = Utils.castView(view, R.id.tv_manager, "field 'tvManager'", TextView.class);
    managerView = view;
    // The debouncing listener drops a repeat click arriving before the first is handled, so one
    // tap does not toggle manage mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manager();
      }
    });
    target.downloadRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'downloadRecyclerView'", RecyclerView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran; running it again is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvManager = null;
    target.downloadRecyclerView = null;
    target.iv_no_data = null;
    target.layoutNoData = null;

    managerView.setOnClickListener(null);
    managerView = null;

    this.target = null;
  }
}
