/*
 * Wires the click handlers of CpsGameDetailActivity. The constructor looks up each required view
 * in source and attaches a debouncing listener that calls the matching method on target. It keeps
 * every view so unbind can detach it later. unbind may run only once; it removes all eight
 * listeners and drops the view and target references.
 */
package com.quavizo.btgame.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

/**
 * View binding for CpsGameDetailActivity. It routes the clicks of the title bar, the discount and pay rows and the download button.
 */
public class CpsGameDetailActivity_ViewBinding<T extends CpsGameDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  protected T target;

  private View viewIvShare;
  private View viewIvDownloadManager;
  private View viewLlLayoutKefu;
  private View viewLlMessage;
  private View viewLlLayoutDiscount;
  private View viewBtnPayWay;
  private View viewIvDownload;
  private View viewTvProgress;

  @UiThread
  public CpsGameDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the method if the layout lacks the view, so
    // each id here must exist in the activity's layout.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'ivShare'");
    viewIvShare = view;
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_manager, "method 'downloadManager'");
    viewIvDownloadManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_kefu, "method 'toKefu'");
    viewLlLayoutKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toKefu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'message'");
    viewLlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout_discount, "method 'discount'");
    viewLlLayoutDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay_way, "method 'btnPayWay'");
    viewBtnPayWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPayWay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'download'");
    viewIvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    // The progress label reuses download, so tapping either the download icon or the progress text
    // runs the same handler.
    view = Utils.findRequiredView(source, R.id.tv_progress, "method 'download'");
    viewTvProgress = view;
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
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is removed as well as its view reference dropped, so the views no longer hold
    // the activity through the listeners that capture target.
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvDownloadManager.setOnClickListener(null);
    viewIvDownloadManager = null;
    viewLlLayoutKefu.setOnClickListener(null);
    viewLlLayoutKefu = null;
    viewLlMessage.setOnClickListener(null);
    viewLlMessage = null;
    viewLlLayoutDiscount.setOnClickListener(null);
    viewLlLayoutDiscount = null;
    viewBtnPayWay.setOnClickListener(null);
    viewBtnPayWay = null;
    viewIvDownload.setOnClickListener(null);
    viewIvDownload = null;
    viewTvProgress.setOnClickListener(null);
    viewTvProgress = null;

    this.target = null;
  }
}
