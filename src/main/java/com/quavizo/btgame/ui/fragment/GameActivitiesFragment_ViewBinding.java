/*
 * ButterKnife binding that connects the fragment's reward label and icon to its doClick. The
 * constructor looks up both views in the source view, failing if either is absent. It gives each
 * view a debouncing listener that forwards taps to target.doClick. unbind later detaches both
 * listeners and drops every reference, and a second unbind throws because target is already null.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameActivitiesFragment_ViewBinding<T extends GameActivitiesFragment> implements Unbinder {
    protected T target;

    private View viewApplyReward;
    private View viewIcon;

    @UiThread
    public GameActivitiesFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_apply_reward, "method 'doClick'");
        // The view is held so that unbind can remove its listener later.
        viewApplyReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_icon, "method 'doClick'");
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        viewApplyReward.setOnClickListener(null);
        viewApplyReward = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;

        // Clearing target last is what makes any later unbind call fail its first check.
        this.target = null;
    }
}
