/*
 * Wires three tab views in the fragment's layout to its switchTab handler and later removes that
 * wiring. The constructor looks up each view by id, keeps it in a field and attaches a click
 * listener that passes the clicked view to switchTab, so one handler serves all three tabs. unbind
 * clears the listeners and fields and may be called only once per binding.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class OrderRecordFragment_ViewBinding<T extends OrderRecordFragment> implements Unbinder {
    protected T target;

    private View tabExpenseRecord;
    private View tabGoldRecord;
    private View tabRechargeRecord;

    @UiThread
    public OrderRecordFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the quoted text names the
        // bound method for that error message.
        view = Utils.findRequiredView(source, R.id.tab_expense_record, "method 'switchTab'");
        tabExpenseRecord = view;
        // The debouncing listener lets rapid repeat taps through only once, so switchTab is not
        // run twice for one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.switchTab(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_gold_record, "method 'switchTab'");
        tabGoldRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.switchTab(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_recharge_record, "method 'switchTab'");
        tabRechargeRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.switchTab(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is nulled at the end of this method, so a second unbind lands here instead of
        // touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Removing the listeners drops their references to target, so the views no longer hold the
        // fragment.
        tabExpenseRecord.setOnClickListener(null);
        tabExpenseRecord = null;
        tabGoldRecord.setOnClickListener(null);
        tabGoldRecord = null;
        tabRechargeRecord.setOnClickListener(null);
        tabRechargeRecord = null;

        target = null;
    }
}
