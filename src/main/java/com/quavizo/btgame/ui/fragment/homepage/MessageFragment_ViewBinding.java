/*
 * Wires MessageFragment's ButterKnife-annotated members. The constructor looks up each required
 * view by id and stores it in the matching target field. It also attaches a debouncing click
 * listener on tv_read_all that calls readAll. unbind reverses all of this.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quavizo.btgame.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  private View viewReadAll;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'mListView'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.tv_read_all, "method 'readAll'");
    viewReadAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.readAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so calling it a second time reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_no_data = null;
    target.layoutNoData = null;
    target.mListView = null;

    // Removing the listener stops the read-all view from calling back into the fragment after
    // unbinding.
    viewReadAll.setOnClickListener(null);
    viewReadAll = null;

    this.target = null;
  }
}
