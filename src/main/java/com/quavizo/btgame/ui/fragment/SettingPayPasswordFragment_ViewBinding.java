/*
 * Wires the save button of SettingPayPasswordFragment. The constructor attaches a debounced click
 * listener that calls btnSave, and unbind detaches it and clears the target; a second unbind
 * throws.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class SettingPayPasswordFragment_ViewBinding<T extends SettingPayPasswordFragment> implements Unbinder {

    protected T target;

    /**
     * Held only so that unbind can remove the listener from the same view it was set on.
     */
    private View btnSaveView;

    @UiThread
    public SettingPayPasswordFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'btnSave'");
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btnSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        btnSaveView.setOnClickListener(null);
        btnSaveView = null;

        this.target = null;
    }
}
