/*
 * Binds the four views of SplashActivity by id and sends clicks on the skip label to skip()
 * through a debouncing listener. unbind clears those fields and the listener and may run only
 * once.
 */
package com.quavizo.app.core.view.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;
import com.quavizo.btgame.widget.imageview.BaseImageView;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View skipView;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.img_welcome = Utils.findRequiredViewAsType(source, R.id.img_welcome, "field 'img_welcome'", BaseImageView.class);
    target.flWelcome = Utils.findRequiredViewAsType(source, R.id.fl_welcome, "field 'flWelcome'", FrameLayout.class);
    // The skip view is looked up once and then cast, because both the field and the click method
    // need it.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'skip'");
    target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    skipView = view;
    // A debouncing listener drops a click that follows another within the same frame, so rapid
    // taps call skip() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.img_welcome = null;
    target.flWelcome = null;
    target.mTvSkip = null;

    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
