/*
 * Attaches a SearchGameHolder to its row view by filling its six annotated fields and wiring click
 * handlers. tv_apply_reward and gameIconIV both forward debounced clicks to toCpsDetail, so either
 * tap takes the same detail path; the four other fields are for display only. unbind nulls the
 * fields, removes both listeners and clears the target, and a second call throws
 * IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;
import com.quavizo.btgame.widget.imageview.BaseImageView;

public class SearchGameHolder_ViewBinding<T extends SearchGameHolder> implements Unbinder {
  protected T target;

  private View btnDiscountView;

  private View gameIconView;

  @UiThread
  public SearchGameHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. The view is cast to the field's type,
    // which throws if the layout view is of another class, and is kept in btnDiscountView so
    // unbind can detach it later.
    view = Utils.findRequiredView(source, R.id.tv_apply_reward, "field 'btnDiscount' and method 'toCpsDetail'");
    target.btnDiscount = Utils.castView(view, R.id.tv_apply_reward, "field 'btnDiscount'", TextView.class);
    btnDiscountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCpsDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.gameIconIV, "field 'gameIconIV' and method 'toCpsDetail'");
    target.gameIconIV = Utils.castView(view, R.id.gameIconIV, "field 'gameIconIV'", BaseImageView.class);
    gameIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCpsDetail();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast, and throws when the id is missing.
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGamePlatform = Utils.findRequiredViewAsType(source, R.id.tv_game_platform, "field 'tvGamePlatform'", TextView.class);
    target.tvGameType = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tvGameType'", TextView.class);
    target.tvGameSize = Utils.findRequiredViewAsType(source, R.id.tv_game_size, "field 'tvGameSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.btnDiscount = null;
    target.gameIconIV = null;
    target.tvGameName = null;
    target.tvGamePlatform = null;
    target.tvGameType = null;
    target.tvGameSize = null;

    btnDiscountView.setOnClickListener(null);
    btnDiscountView = null;
    gameIconView.setOnClickListener(null);
    gameIconView = null;

    this.target = null;
  }
}
