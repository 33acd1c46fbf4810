/*
 * Connects InviteFriendsFragment's two counter TextViews and its two click handlers to a layout.
 * The constructor looks up each view by id, assigns the fields and attaches click listeners that
 * call the fragment's methods. unbind clears the fields and listeners and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class InviteFriendsFragment_ViewBinding<T extends InviteFriendsFragment> implements Unbinder {
  protected T target;

  private View inviteFriendsView;

  private View rewardDetailView;

  @UiThread
  public InviteFriendsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is not a
    // TextView, so binding fails at once rather than leaving a null field.
    target.tvCountPeople = Utils.findRequiredViewAsType(source, R.id.tv_count_people, "field 'tvCountPeople'", TextView.class);
    target.tvSumGold = Utils.findRequiredViewAsType(source, R.id.tv_sum_gold, "field 'tvSumGold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_invite_friends, "method 'inviteFriends'");
    inviteFriendsView = view;
    // A DebouncingOnClickListener drops rapid repeat taps, so one tap sends at most one invite
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reward_detail, "method 'rewardDetail'");
    rewardDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rewardDetail();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call fails here, before any listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCountPeople = null;
    target.tvSumGold = null;

    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;
    rewardDetailView.setOnClickListener(null);
    rewardDetailView = null;

    this.target = null;
  }
}
