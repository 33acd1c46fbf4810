/*
 * Binds GameDetailFragment's layout: it looks up required views by id, stores them in the
 * fragment's fields, and attaches debounced click listeners that forward to the fragment's handler
 * methods. The constructor does all lookups and wiring in one pass, and unbind undoes them. The
 * fragment's fields and the listener-bearing views kept here stay valid only between construction
 * and unbind. unbind may be called only once.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameDetailFragment_ViewBinding<T extends GameDetailFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled. Set to null by unbind, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Each private View field below keeps a view that was given a click listener, so unbind can
   * detach it later. Views that are only assigned to fragment fields are not kept here.
   */
  private View flErrorPageView;

  private View tvGameBTView;

  private View tvGameActivityView;

  private View tvGameInfoView;

  private View shareView;

  private View getGiftView;

  private View attendView;

  private View downloadManagerView;

  private View flDownloadView;

  private View downloadProgressView;

  @UiThread
  public GameDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.flCorrectPage = Utils.findRequiredViewAsType(source, R.id.fl_correct_page, "field 'flCorrectPage'", FrameLayout.class);
    // One local is reused for every view that needs both a field and a listener, or a listener
    // only.
    View view;
    view = Utils.findRequiredView(source, R.id.fl_error_page, "field 'flErrorPage' and method 'onClickErrorPage'");
    // castView checks the found view against FrameLayout and throws with the quoted description if
    // it is another type.
    target.flErrorPage = Utils.castView(view, R.id.fl_error_page, "field 'flErrorPage'", FrameLayout.class);
    flErrorPageView = view;
    // The anonymous listener captures the final target parameter, so it keeps the fragment
    // reachable from the view until unbind removes it. DebouncingOnClickListener drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorPage();
      }
    });
    target.viewDownloadTip = Utils.findRequiredView(source, R.id.view_download_tip, "field 'viewDownloadTip'");
    target.recyclerViewServer = Utils.findRequiredViewAsType(source, R.id.recyclerView_server, "field 'recyclerViewServer'", RecyclerView.class);
    target.recyclerViewActivity = Utils.findRequiredViewAsType(source, R.id.recyclerView_activity, "field 'recyclerViewActivity'", RecyclerView.class);
    target.flBT = Utils.findRequiredViewAsType(source, R.id.fl_bt, "field 'flBT'", ViewGroup.class);
    target.flTopUpActivity = Utils.findRequiredViewAsType(source, R.id.fl_top_up_activities, "field 'flTopUpActivity'", ViewGroup.class);
    target.flIntroduce = Utils.findRequiredViewAsType(source, R.id.fl_introduce, "field 'flIntroduce'", ViewGroup.class);
    target.lineTab1 = Utils.findRequiredView(source, R.id.line_tab_1, "field 'lineTab1'");
    target.lineTab2 = Utils.findRequiredView(source, R.id.line_tab_2, "field 'lineTab2'");
    target.lineTab3 = Utils.findRequiredView(source, R.id.line_tab_3, "field 'lineTab3'");
    view = Utils.findRequiredView(source, R.id.tv_game_bt, "field 'tvGameBT' and method 'switchTab'");
    target.tvGameBT = Utils.castView(view, R.id.tv_game_bt, "field 'tvGameBT'", TextView.class);
    tvGameBTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the single switchTab method can tell which of the
        // three tab labels was pressed.
        target.switchTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_activity, "field 'tvGameActivity' and method 'switchTab'");
    target.tvGameActivity = Utils.castView(view, R.id.tv_game_activity, "field 'tvGameActivity'", TextView.class);
    tvGameActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_info, "field 'tvGameInfo' and method 'switchTab'");
    target.tvGameInfo = Utils.castView(view, R.id.tv_game_info, "field 'tvGameInfo'", TextView.class);
    tvGameInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTab(p0);
      }
    });
    // The fragment has no field for this view or the three after it. Only this binder holds them,
    // which it needs for unbind.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_gift, "method 'getGift'");
    getGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attend, "method 'attend'");
    attendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attend();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_manager, "method 'goToDownloadManager'");
    downloadManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToDownloadManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_download, "method 'download'");
    flDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    // Both the download frame and the progress view route to the same download() handler.
    view = Utils.findRequiredView(source, R.id.download_progress, "method 'download'");
    downloadProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding already counts as cleared while the rest
    // of this method runs.
    this.target = null;

    // Nulling the fragment's view fields lets the views be collected while the fragment instance
    // lives on.
    target.flCorrectPage = null;
    target.flErrorPage = null;
    target.viewDownloadTip = null;
    target.recyclerViewServer = null;
    target.recyclerViewActivity = null;
    target.flBT = null;
    target.flTopUpActivity = null;
    target.flIntroduce = null;
    target.lineTab1 = null;
    target.lineTab2 = null;
    target.lineTab3 = null;
    target.tvGameBT = null;
    target.tvGameActivity = null;
    target.tvGameInfo = null;

    // Removing each listener breaks the reference from the view to the anonymous listener and,
    // through it, to the fragment. The binder's own reference is then dropped.
    flErrorPageView.setOnClickListener(null);
    flErrorPageView = null;
    tvGameBTView.setOnClickListener(null);
    tvGameBTView = null;
    tvGameActivityView.setOnClickListener(null);
    tvGameActivityView = null;
    tvGameInfoView.setOnClickListener(null);
    tvGameInfoView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    getGiftView.setOnClickListener(null);
    getGiftView = null;
    attendView.setOnClickListener(null);
    attendView = null;
    downloadManagerView.setOnClickListener(null);
    downloadManagerView = null;
    flDownloadView.setOnClickListener(null);
    flDownloadView = null;
    downloadProgressView.setOnClickListener(null);
    downloadProgressView = null;
  }
}
