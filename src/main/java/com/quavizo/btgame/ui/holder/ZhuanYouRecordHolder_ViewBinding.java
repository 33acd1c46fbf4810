/*
 * Connects the ll_zhuanyou_detail box to the holder's zhuanYouDetail and detaches it on unbind. A
 * row without that view makes the constructor throw, and a second unbind throws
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

public class ZhuanYouRecordHolder_ViewBinding<T extends ZhuanYouRecordHolder> implements Unbinder {
    protected T target;

    private View detailButton;

    @UiThread
    public ZhuanYouRecordHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View detail = Utils.findRequiredView(source, R.id.ll_zhuanyou_detail, "method 'zhuanYouDetail'");
        detailButton = detail;
        // The debouncing listener ignores taps until its posted re-enable runs, so a double tap
        // calls zhuanYouDetail once.
        detail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.zhuanYouDetail();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Removing the listener stops later clicks from reaching a holder whose binding is
        // cleared.
        detailButton.setOnClickListener(null);
        detailButton = null;

        this.target = null;
    }
}
