/*
 * Links three views in a DiscountGameDetailActivity layout to that activity through debouncing
 * click listeners. tv_game_info and tv_game_gift both pass the clicked view to switchTab, and
 * ll_rule calls toDiscountRule. Each view is kept in a field so that unbind can clear its
 * listener. unbind then clears target, so a second call throws.
 */
package com.quavizo.btgame.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class DiscountGameDetailActivity_ViewBinding<T extends DiscountGameDetailActivity> implements Unbinder {
    /**
     * Holds the activity for the callbacks; a null value marks the bindings as cleared.
     */
    protected T target;
    private View gameInfoView;
    private View gameGiftView;
    private View ruleView;

    @UiThread
    public DiscountGameDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the layout has no view with this id, the lookup throws and names switchTab in its
        // message.
        view = Utils.findRequiredView(source, R.id.tv_game_info, "method 'switchTab'");
        gameInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchTab(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_game_gift, "method 'switchTab'");
        gameGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchTab(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_rule, "method 'toDiscountRule'");
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDiscountRule();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.gameInfoView.setOnClickListener(null);
            this.gameInfoView = null;
            this.gameGiftView.setOnClickListener(null);
            this.gameGiftView = null;
            this.ruleView.setOnClickListener(null);
            this.ruleView = null;
            // target is cleared after the listeners, so any later unbind call throws instead of
            // clearing them again.
            this.target = null;
        }
    }
}
