/*
 * Connects the fl_status box of a record row to the holder's showRemark and undoes that on unbind.
 * The constructor throws if the row lacks fl_status, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ZhuanYouRecordDetailHolder_ViewBinding<T extends ZhuanYouRecordDetailHolder> implements Unbinder {
    protected T target;

    private View statusButton;

    @UiThread
    public ZhuanYouRecordDetailHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View status = Utils.findRequiredView(source, R.id.fl_status, "method 'showRemark'");
        statusButton = status;
        // Debouncing drops repeated taps until its posted re-enable runs, so one quick double tap
        // opens the float view once.
        status.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showRemark();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        statusButton.setOnClickListener(null);
        statusButton = null;

        this.target = null;
    }
}
