/*
 * Binds PictureFragment's ViewPager field to the viewpager view of the inflated layout, throwing
 * if that id is missing or is not a ViewPager. unbind clears the field once and throws on a second
 * call.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class PictureFragment_ViewBinding<T extends PictureFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PictureFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;

    this.target = null;
  }
}
