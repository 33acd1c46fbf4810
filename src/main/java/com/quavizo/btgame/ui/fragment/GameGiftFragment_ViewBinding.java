/*
 * Binds GameGiftFragment's layout: it sets four fragment view fields and forwards debounced clicks
 * on the error page and the gift-record view to their handler methods. unbind clears those fields
 * and listeners and throws if called a second time.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameGiftFragment_ViewBinding<T extends GameGiftFragment> implements Unbinder {
  protected T target;

  /**
   * Only views that got listeners are kept, so unbind can detach them. The gift-record view has no
   * fragment field and is held only here.
   */
  private View flErrorPageView;

  private View tvGiftRecordView;

  @UiThread
  public GameGiftFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing from source.
    target.flCorrectPage = Utils.findRequiredViewAsType(source, R.id.fl_correct_page, "field 'flCorrectPage'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_error_page, "field 'flErrorPage' and method 'onClickErrorPage'");
    target.flErrorPage = Utils.castView(view, R.id.fl_error_page, "field 'flErrorPage'", FrameLayout.class);
    flErrorPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorPage();
      }
    });
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
    view = Utils.findRequiredView(source, R.id.tv_gift_record, "method 'tvGiftRecord'");
    tvGiftRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvGiftRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeat call fails at the check above.
    this.target = null;

    target.flCorrectPage = null;
    target.flErrorPage = null;
    target.iv_no_data = null;
    target.layoutNoData = null;

    // Detaching the listeners drops the views' references to the fragment, which the anonymous
    // listeners capture.
    flErrorPageView.setOnClickListener(null);
    flErrorPageView = null;
    tvGiftRecordView.setOnClickListener(null);
    tvGiftRecordView = null;
  }
}
