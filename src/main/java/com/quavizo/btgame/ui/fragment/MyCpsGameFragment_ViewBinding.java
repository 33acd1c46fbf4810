/*
 * Binds MyCpsGameFragment's fields and clicks. It looks up mLRecyclerView, tvDownload and llNoData
 * by id, and attaches debounced listeners that call tvDownload() and btnCpsGame(). The two
 * clickable views are kept so unbind can detach their listeners. All four ids must exist in the
 * layout, or construction fails. unbind nulls the fields, the listeners and the target, and a
 * repeated call throws.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;

public class MyCpsGameFragment_ViewBinding<T extends MyCpsGameFragment> implements Unbinder {
  protected T target;

  private View viewDownload;

  private View viewCpsGame;

  @UiThread
  public MyCpsGameFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'mLRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'tvDownload'");
    // The same tv_download view fills the field and takes the click, so castView checks that it is
    // a TextView before assigning it.
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDownload();
      }
    });
    target.llNoData = Utils.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    view = Utils.findRequiredView(source, R.id.btn_cps_game, "method 'btnCpsGame'");
    viewCpsGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCpsGame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used so the fields can be cleared through it before this.target is reset
    // below.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLRecyclerView = null;
    target.tvDownload = null;
    target.llNoData = null;

    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewCpsGame.setOnClickListener(null);
    viewCpsGame = null;

    this.target = null;
  }
}
