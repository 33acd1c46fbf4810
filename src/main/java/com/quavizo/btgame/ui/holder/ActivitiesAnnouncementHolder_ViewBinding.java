/*
 * Butter Knife binding that routes clicks on the more icon to the holder's toDetailPage. It keeps
 * that view so unbind can detach the listener, and it throws IllegalStateException if unbind is
 * called twice.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ActivitiesAnnouncementHolder_ViewBinding<T extends ActivitiesAnnouncementHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View ivActivityMoreView;

  @UiThread
  public ActivitiesAnnouncementHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_activity_more, "method 'toDetailPage'");
    ivActivityMoreView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a double
    // tap runs toDetailPage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetailPage();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listener drops the anonymous class's reference to the target.
    ivActivityMoreView.setOnClickListener(null);
    ivActivityMoreView = null;

    this.target = null;
  }
}
