/*
 * Binds GameTagListFragment's views. The constructor looks up the list and back-to-top views and
 * assigns them to the fragment's fields, then wires tv_search to search() through a debouncing
 * listener. unbind clears those fields, removes the click listener and drops the target, so it can
 * run only once per binding.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;

public class GameTagListFragment_ViewBinding<T extends GameTagListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View searchView;

  @UiThread
  public GameTagListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'mLRecyclerView'", XRecyclerView.class);
    target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackTop'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'search'");
    searchView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLRecyclerView = null;
    target.mBackTop = null;

    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
