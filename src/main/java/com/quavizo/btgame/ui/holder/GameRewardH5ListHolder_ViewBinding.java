/*
 * Butter Knife binding that connects only the click on the detail button of
 * GameRewardH5ListHolder; the holder finds its own views in initViews. unbind detaches that
 * listener and releases the holder.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameRewardH5ListHolder_ViewBinding<T extends GameRewardH5ListHolder> implements Unbinder {
    protected T target;

    private View detailClickView;

    @UiThread
    public GameRewardH5ListHolder_ViewBinding(T target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tv_game_reward_detail, "method 'detail'");
        detailClickView = view;
        // Butter Knife's debouncing listener ignores rapid repeat taps before calling detail().
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The binding can be cleared once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        detailClickView.setOnClickListener(null);
        detailClickView = null;
        this.target = null;

    }
}
