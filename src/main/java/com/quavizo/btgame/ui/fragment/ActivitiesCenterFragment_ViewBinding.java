/*
 * Connects ActivitiesCenterFragment's mLRecyclerView to the view with id lRecyclerView in the
 * inflated layout, and clears that field in unbind. A second unbind call throws
 * IllegalStateException because target has already been set to null.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;

public class ActivitiesCenterFragment_ViewBinding<T extends ActivitiesCenterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ActivitiesCenterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no lRecyclerView, so that id must stay in
    // fragment_activities_center.
    target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'mLRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLRecyclerView = null;

    this.target = null;
  }
}
