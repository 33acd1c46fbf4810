/*
 * Butter Knife binding for ChooseServerHolder. The constructor assigns the detail and game-name
 * text views from the row, failing if either is missing or of the wrong type. unbind nulls them
 * and the target, and a repeated unbind throws IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ChooseServerHolder_ViewBinding<T extends ChooseServerHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseServerHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv = null;
    target.tvGameName = null;

    this.target = null;
  }
}
