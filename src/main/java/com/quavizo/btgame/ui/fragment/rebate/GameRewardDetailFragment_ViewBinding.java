/*
 * Wires the fragment's two buttons for the ButterKnife view-binding library: the constructor looks
 * up the back and contact buttons in source, which must both exist, and attaches debouncing click
 * listeners that call back() and toKefu() on the target. unbind detaches both listeners and drops
 * the references.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameRewardDetailFragment_ViewBinding<T extends GameRewardDetailFragment> implements Unbinder {
    protected T target;

    private View backView;
    private View contactKefuView;

    @UiThread
    public GameRewardDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_contact_kefu, "method 'toKefu'");
        contactKefuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toKefu();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so unbind can succeed only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        backView.setOnClickListener(null);
        backView = null;
        contactKefuView.setOnClickListener(null);
        contactKefuView = null;

        this.target = null;
    }
}
