/*
 * Wires SimpleHolder's tv and line fields to views found in the source layout, and clears them
 * again on unbind. The constructor must run before those fields are used. unbind may run only
 * once, because it nulls target and a second call throws IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

/**
 * View binding for SimpleHolder. It fills the text and the divider line.
 */
public class SimpleHolder_ViewBinding<T extends SimpleHolder> implements Unbinder {
  protected T target;


  @UiThread
  public SimpleHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming field 'tv', if the layout lacks R.id.tv or that view
    // is not a TextView.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv = null;
    target.line = null;


    this.target = null;
  }
}
