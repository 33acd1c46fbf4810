package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

/**
 * Binds the gift row's four TextViews into the holder and routes clicks on the card row and the
 * receive view to its methods. unbind reverses both.
 */
public class CpsGameGiftHolder_ViewBinding<T extends CpsGameGiftHolder> implements Unbinder {
    protected T target;

  private View cardDetailView;

  private View receiveView;

  @UiThread
  public CpsGameGiftHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameCardLeft = Utils.findRequiredViewAsType(source, R.id.tv_game_card_left, "field 'tvGameCardLeft'", TextView.class);
    target.tvCardDetail = Utils.findRequiredViewAsType(source, R.id.tv_card_detail, "field 'tvCardDetail'", TextView.class);
    View view;
    // The whole card row gets the detail click. It is kept here so unbind can detach that
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_cps_card, "method 'showCardDetail'");
    cardDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.showCardDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'cardReceive'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    receiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.cardReceive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGameName = null;
    target.tvGameCardLeft = null;
    target.tvCardDetail = null;
    target.tvReceive = null;

    cardDetailView.setOnClickListener(null);
    cardDetailView = null;
    receiveView.setOnClickListener(null);
    receiveView = null;

    this.target = null;
  }
}
