/*
 * Looks up FAQHolder's title and content TextViews in the row when constructed and sets them back
 * to null on unbind; a second unbind throws IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class FAQHolder_ViewBinding<T extends FAQHolder> implements Unbinder {
    protected T target;

  @UiThread
  public FAQHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is missing from the layout or the view is not a
    // TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;

    this.target = null;
  }
}
