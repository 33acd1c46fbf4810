/*
 * Butter Knife binding for GameRewardListHolder. It assigns the five TextView fields from the item
 * view and connects the detail view's click to detail(). unbind nulls those fields, removes the
 * listener and forbids a second call.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameRewardListHolder_ViewBinding<T extends GameRewardListHolder> implements Unbinder {
    protected T target;

    private View detailClickView;

    @UiThread
    public GameRewardListHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The detail view is both a field and a click target, so it is found once, cast for the
        // field and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.tv_game_reward_detail, "field 'tvGameRewardDetail' and method 'detail'");
        target.tvGameRewardDetail = Utils.castView(view, R.id.tv_game_reward_detail, "field 'tvGameRewardDetail'", TextView.class);
        detailClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detail();
            }
        });

        // This view must exist in every layout that uses this holder; a missing id makes
        // findRequiredViewAsType throw.
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvTotal = null;
        target.tvTime = null;
        target.tvGameRewardDetail = null;
        target.mTvStatus = null;

        // The listener must be removed before the reference is dropped, or the view would keep
        // calling into the unbound holder.
        detailClickView.setOnClickListener(null);
        detailClickView = null;
        this.target = null;

    }
}
