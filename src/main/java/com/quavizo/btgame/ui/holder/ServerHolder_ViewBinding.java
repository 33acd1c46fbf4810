/*
 * Fills a ServerHolder's icon and text fields from its row view, and sends clicks on the icon or
 * on tv_download to gameDetail. The icon is both a field and a click source, while tv_download is
 * kept only in downloadView so that its listener can be removed. unbind nulls the fields, detaches
 * both listeners and clears the target; calling it again throws IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ServerHolder_ViewBinding<T extends ServerHolder> implements Unbinder {
  protected T target;

  private View gameIconView;

  private View downloadView;

  @UiThread
  public ServerHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found once, cast to ImageView for the field and kept in gameIconView; a missing
    // id or a view of another class throws.
    view = Utils.findRequiredView(source, R.id.gameIconIV, "field 'gameIconIV' and method 'gameDetail'");
    target.gameIconIV = Utils.castView(view, R.id.gameIconIV, "field 'gameIconIV'", ImageView.class);
    gameIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameDetail();
      }
    });
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameType = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tvGameType'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tvServer'", TextView.class);
    // The description names only the method, since no holder field receives tv_download.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'gameDetail'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gameDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.gameIconIV = null;
    target.tvGameName = null;
    target.tvGameType = null;
    target.tvRate = null;
    target.tvTime = null;
    target.tvServer = null;

    gameIconView.setOnClickListener(null);
    gameIconView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;

    this.target = null;
  }
}
