/*
 * Wires the confirm button of SimpleFragment to its confirm method through a debounced listener.
 * unbind removes that listener, and it throws if the bindings were already cleared.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class SimpleFragment_ViewBinding<T extends SimpleFragment> implements Unbinder {

    protected T target;

    /**
     * Held only so that unbind can detach the listener from the same view.
     */
    private View confirmView;

    @UiThread
    public SimpleFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks the bindings as already cleared, so a repeated unbind fails instead
        // of touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
