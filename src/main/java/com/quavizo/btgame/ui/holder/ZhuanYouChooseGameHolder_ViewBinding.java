/*
 * Connects the ll_transfer view of a game card to the holder's doTransfer. On unbind it detaches
 * that listener and drops both references; unbind may run only once, and a second call throws
 * IllegalStateException.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ZhuanYouChooseGameHolder_ViewBinding<T extends ZhuanYouChooseGameHolder> implements Unbinder {
    protected T target;

    private View transferButton;

    @UiThread
    public ZhuanYouChooseGameHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View layout = Utils.findRequiredView(source, R.id.ll_transfer, "method 'doTransfer'");
        transferButton = layout;
        // DebouncingOnClickListener ignores clicks until its posted re-enable runs, so a double
        // tap calls doTransfer once.
        layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doTransfer();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        transferButton.setOnClickListener(null);
        transferButton = null;

        this.target = null;
    }
}
