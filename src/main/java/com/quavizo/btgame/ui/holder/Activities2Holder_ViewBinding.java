/*
 * Butter Knife binding for Activities2Holder. The constructor looks up the image and time views in
 * the row and assigns them to the holder's fields. unbind nulls those fields and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;
import com.quavizo.btgame.widget.imageview.BaseImageView;

public class Activities2Holder_ViewBinding<T extends Activities2Holder> implements Unbinder {
  protected T target;

  @UiThread
  public Activities2Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of another type; the quoted string names the
    // field in that error.
    target.ivGameImage = Utils.findRequiredViewAsType(source, R.id.iv_game_image, "field 'ivGameImage'", BaseImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the holder be released without keeping the row's views.
    target.ivGameImage = null;
    target.tvTime = null;

    this.target = null;
  }
}
