/*
 * Wires the click handlers of CommentHolder to its item views. The constructor finds each required
 * view, keeps a reference to it and attaches a debouncing listener that calls the matching holder
 * method. Portrait and nickname both call showPortrait, the four picture views call
 * ShowCommentPics with the tapped view, and the prize icon and reward badge both call
 * showCommentPrize. unbind detaches every listener and drops every reference, after which a second
 * call throws IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class CommentHolder_ViewBinding<T extends CommentHolder> implements Unbinder {
  protected T target;

  /**
   * These references are kept only so that unbind can detach each listener.
   */
  private View commentInfoView;
  private View replyView;
  private View commentCountView;
  private View portraitView;
  private View nicknameView;
  private View likeView;
  private View pic1View;
  private View pic2View;
  private View pic3View;
  private View picShadowView;
  private View prizeView;
  private View integralAllView;

  @UiThread
  public CommentHolder_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and its message names the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.ll_comment_info, "method 'commentInfo'");
    commentInfoView = view;
    // DebouncingOnClickListener drops a click that follows another before the next frame; doClick
    // forwards each accepted click to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_comment_reply, "method 'commentIntoReply'");
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentIntoReply();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comments, "method 'commentReply'");
    commentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentReply();
      }
    });
    // Portrait and nickname are separate views bound to the same method, so each needs its own
    // listener and reference.
    view = Utils.findRequiredView(source, R.id.civ_portrait, "method 'showPortrait'");
    portraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPortrait();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_nickname, "method 'showPortrait'");
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPortrait();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_like, "method 'commentLike'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentLike();
      }
    });
    // Each of the four picture listeners passes the tapped view on, so ShowCommentPics can turn
    // its id into a picture index.
    view = Utils.findRequiredView(source, R.id.iv_comment_pic_1, "method 'ShowCommentPics'");
    pic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowCommentPics(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment_pic_2, "method 'ShowCommentPics'");
    pic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowCommentPics(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment_pic_3, "method 'ShowCommentPics'");
    pic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowCommentPics(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_comment_pic_shadow, "method 'ShowCommentPics'");
    picShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowCommentPics(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment_prize, "method 'showCommentPrize'");
    prizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCommentPrize();
      }
    });
    // The reward badge reuses showCommentPrize, the same method as the prize icon.
    view = Utils.findRequiredView(source, R.id.fl_comment_integral_all, "method 'showCommentPrize'");
    integralAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCommentPrize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so reaching this check with null means bindings
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener before dropping the reference stops the views from calling into the
    // holder after unbind.
    commentInfoView.setOnClickListener(null);
    commentInfoView = null;
    replyView.setOnClickListener(null);
    replyView = null;
    commentCountView.setOnClickListener(null);
    commentCountView = null;
    portraitView.setOnClickListener(null);
    portraitView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    pic1View.setOnClickListener(null);
    pic1View = null;
    pic2View.setOnClickListener(null);
    pic2View = null;
    pic3View.setOnClickListener(null);
    pic3View = null;
    picShadowView.setOnClickListener(null);
    picShadowView = null;
    prizeView.setOnClickListener(null);
    prizeView = null;
    integralAllView.setOnClickListener(null);
    integralAllView = null;

    this.target = null;
  }
}
