/*
 * Routes clicks on tv_undo, tv_get_welfare and fl_apply_transfer to the holder's undo, getWelfare
 * and applyTransfer, and keeps each view so unbind can detach its listener. All three views are
 * required, and the constructor throws IllegalStateException if the row lacks any of them.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ZhuanYouListHolder_ViewBinding<T extends ZhuanYouListHolder> implements Unbinder {
    protected T target;

    private View undoButton;
    private View welfareButton;
    private View applyButton;

    @UiThread
    public ZhuanYouListHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View undo = Utils.findRequiredView(source, R.id.tv_undo, "method 'undo'");
        undoButton = undo;
        // The debouncing listener ignores further clicks until its posted re-enable runs, which
        // guards each action against double taps.
        undo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.undo();
            }
        });
        View welfare = Utils.findRequiredView(source, R.id.tv_get_welfare, "method 'getWelfare'");
        welfareButton = welfare;
        welfare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getWelfare();
            }
        });

        View applyTransfer = Utils.findRequiredView(source, R.id.fl_apply_transfer, "method 'applyTransfer'");
        applyButton = applyTransfer;
        applyTransfer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.applyTransfer();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since target is nulled at the end. Each listener is removed and
        // its view reference dropped, so this object no longer holds the row or the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        undoButton.setOnClickListener(null);
        undoButton = null;

        welfareButton.setOnClickListener(null);
        welfareButton = null;

        applyButton.setOnClickListener(null);
        applyButton = null;

        this.target = null;
    }
}
