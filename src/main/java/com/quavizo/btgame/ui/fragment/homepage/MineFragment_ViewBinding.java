/*
 * Connects a MineFragment to its inflated layout in the constructor and disconnects it in
 * unbind(), in the Butter Knife @BindView/@OnClick pattern. The constructor finds each view by id
 * under source and assigns the seven annotated fields on the target. It also attaches a debounced
 * click listener to each clickable view that calls the matching target method, and keeps each such
 * view in its own field. unbind() nulls the target's fields, detaches every listener and drops the
 * target, and it can succeed only once.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;
import com.quavizo.btgame.widget.imageview.BaseImageView;

/**
 * The type bound lets the same binding serve MineFragment or a subclass, since it only touches
 * members declared in MineFragment.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(), and a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Each of these View fields exists only so that unbind() can detach the listener set on that
   * view.
   */
  private View headPortraitView;

  private View noLoginLayoutView;

    private View kefuCenterView;
    private View goldEarningsView;

  private View inviteEarningsView;

  private View commentEarningsView;

  private View giftView;

  private View currencyDetailView;

  private View couponsView;

  private View downloadManagerView;

  private View businessView;

  private View moreSettingView;

  private View transferInfoView;

  private View btnTestView;

  private View btnTest2View;

  private View btnTest3View;

    private View appOpinionView;

    /**
     * Must run on the UI thread after source is inflated. Any missing id or wrong view type throws
     * right away rather than failing at click time.
     */
    @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the id is missing or the cast
    // fails.
    view = Utils.findRequiredView(source, R.id.iv_head_portrait, "field 'ivHeadPortrait' and method 'login'");
    target.ivHeadPortrait = Utils.castView(view, R.id.iv_head_portrait, "field 'ivHeadPortrait'", BaseImageView.class);
    headPortraitView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, across all such listeners, so a fast double tap opens one fragment, not
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // A view with no click method uses findRequiredViewAsType, which finds and casts in one call
    // and keeps no View field here.
    target.mLlLayoutLogin = Utils.findRequiredViewAsType(source, R.id.ll_layout_login, "field 'mLlLayoutLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_layout_no_login, "field 'mLlLayoutNoLogin' and method 'login'");
    target.mLlLayoutNoLogin = Utils.castView(view, R.id.ll_layout_no_login, "field 'mLlLayoutNoLogin'", LinearLayout.class);
    noLoginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    target.tvNumPtb = Utils.findRequiredViewAsType(source, R.id.tv_num_ptb, "field 'tvNumPtb'", TextView.class);
    target.tvNumEarnings = Utils.findRequiredViewAsType(source, R.id.tv_num_earnings, "field 'tvNumEarnings'", TextView.class);
    target.tvNumComments = Utils.findRequiredViewAsType(source, R.id.tv_num_comments, "field 'tvNumComments'", TextView.class);
    // From here on, each view only carries a click method, so no target field is set and only the
    // local View field is kept for unbind().
    view = Utils.findRequiredView(source, R.id.ll_kefu_center, "method 'kefuCenter'");
    kefuCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.kefuCenter();
          }
      });
    view = Utils.findRequiredView(source, R.id.ll_gold_earnings, "method 'recharge'");
    goldEarningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.recharge();
          }
      });
    view = Utils.findRequiredView(source, R.id.ll_invite_earnings, "method 'inviteFriends'");
    inviteEarningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment_earnings, "method 'comments'");
    commentEarningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comments();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift, "method 'myGift'");
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_currency_detail, "method 'currencyDetail'");
    currencyDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currencyDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupons, "method 'toCoupons'");
    couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCoupons();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download_manager, "method 'toDownloadManager'");
    downloadManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDownloadManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_business, "method 'onBusiness'");
    businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBusiness();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_setting, "method 'moreSettings'");
    moreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer_info, "method 'transferInfo'");
    transferInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'btnTest'");
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTest();
      }
    });
    // These ids must stay in the inflated layout, because findRequiredView throws for any absent
    // id, even one bound only to a method.
    view = Utils.findRequiredView(source, R.id.btn_test_2, "method 'btnTest2'");
    btnTest2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTest2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test_3, "method 'btnTest3'");
    btnTest3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTest3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_opinion, "method 'appOpinion'");
    appOpinionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appOpinion();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields means the fragment no longer refers to the views of a destroyed
    // layout.
    target.ivHeadPortrait = null;
    target.mLlLayoutLogin = null;
    target.mLlLayoutNoLogin = null;
    target.mTvUsername = null;
    target.tvNumPtb = null;
    target.tvNumEarnings = null;
    target.tvNumComments = null;

    // Each listener is detached before its field is cleared, so a view that is still alive no
    // longer calls into the fragment.
    headPortraitView.setOnClickListener(null);
    headPortraitView = null;
    noLoginLayoutView.setOnClickListener(null);
    noLoginLayoutView = null;
      kefuCenterView.setOnClickListener(null);
      kefuCenterView = null;
    goldEarningsView.setOnClickListener(null);
      goldEarningsView = null;
    inviteEarningsView.setOnClickListener(null);
    inviteEarningsView = null;
    commentEarningsView.setOnClickListener(null);
    commentEarningsView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    currencyDetailView.setOnClickListener(null);
    currencyDetailView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
    downloadManagerView.setOnClickListener(null);
    downloadManagerView = null;
    businessView.setOnClickListener(null);
    businessView = null;
    moreSettingView.setOnClickListener(null);
    moreSettingView = null;
    transferInfoView.setOnClickListener(null);
    transferInfoView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;
    btnTest2View.setOnClickListener(null);
    btnTest2View = null;
    btnTest3View.setOnClickListener(null);
    btnTest3View = null;
      appOpinionView.setOnClickListener(null);
      appOpinionView = null;

    // Cleared last, because this is the value that the check above reads on a repeat call.
    this.target = null;
  }
}
