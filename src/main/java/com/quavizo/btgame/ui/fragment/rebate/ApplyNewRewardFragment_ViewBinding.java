/*
 * Connects ApplyNewRewardFragment to its layout. The constructor looks up four required views into
 * the fragment's fields. It routes clicks on the two tabs to switchTab, and on the record link to
 * rewardRecord, through debouncing listeners. The clicked views are kept in fields so that unbind
 * can detach their listeners, clear the fragment fields and drop the target. unbind must be called
 * only once, after the constructor.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ApplyNewRewardFragment_ViewBinding<T extends ApplyNewRewardFragment> implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    protected T target;

    private View viewTabRebateApplication;
    private View viewTabRebateGuide;
    private View viewApplyRecord;

    @UiThread
    public ApplyNewRewardFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", FrameLayout.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // Both tabs share the switchTab handler, which receives the clicked view and branches on
        // its id.
        view = Utils.findRequiredView(source, R.id.tab_rebate_application, "method 'switchTab'");
        viewTabRebateApplication = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchTab(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_rebate_guide, "method 'switchTab'");
        viewTabRebateGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchTab(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_apply_record, "method 'rewardRecord'");
        viewApplyRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rewardRecord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rootView = null;
        target.layoutNoData = null;
        target.ivNoData = null;
        target.mSwipeRefreshLayout = null;

        // Removing the listeners stops later clicks from reaching a fragment whose views have been
        // released.
        viewTabRebateApplication.setOnClickListener(null);
        viewTabRebateApplication = null;
        viewTabRebateGuide.setOnClickListener(null);
        viewTabRebateGuide = null;
        viewApplyRecord.setOnClickListener(null);
        viewApplyRecord = null;

        this.target = null;
    }
}
