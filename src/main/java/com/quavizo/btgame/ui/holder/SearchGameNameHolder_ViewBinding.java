/*
 * Fills SearchGameNameHolder's text field from the text id, and throws if that view is missing or
 * is not a TextView. unbind clears that field and the target; calling it twice throws
 * IllegalStateException, since the first call leaves target null.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class SearchGameNameHolder_ViewBinding<T extends SearchGameNameHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchGameNameHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.text = null;

    this.target = null;
  }
}
