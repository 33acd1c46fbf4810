/*
 * Wires the finish button of StrategyFragment to btnFinish through a debounced listener. unbind
 * detaches the listener, clears the target and throws if it runs twice.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class StrategyFragment_ViewBinding<T extends StrategyFragment> implements Unbinder {

    protected T target;

    /**
     * Held only so that unbind can remove the listener from the same view.
     */
    private View btnFinishView;

    @UiThread
    public StrategyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'btnFinish'");
        btnFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btnFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        btnFinishView.setOnClickListener(null);
        btnFinishView = null;

        this.target = null;
    }
}
