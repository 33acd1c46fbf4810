/*
 * Binds MoreSettingFragment's two TextView fields and three click rows to a root view, and undoes
 * this in unbind. The constructor looks up each required view and attaches debouncing listeners
 * that call nodeCheck, updateCheck and clearCache. The row views are kept so unbind can detach
 * them.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

/**
 * Holds one target and its clickable rows between construction and unbind.
 */
public class MoreSettingFragment_ViewBinding<T extends MoreSettingFragment> implements Unbinder {
  protected T target;

  private View switchNodeView;

  private View checkUpdateView;

  private View clearCacheView;

  @UiThread
  public MoreSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_switch_node, "method 'nodeCheck'");
    switchNodeView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nodeCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'updateCheck'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'clearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersion = null;
    target.tvCache = null;

    // Listeners are removed before references are dropped, so the views can no longer call into
    // the fragment.
    switchNodeView.setOnClickListener(null);
    switchNodeView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;

    this.target = null;
  }
}
