/*
 * Wires four click handlers for an ApplyRewardFragment and removes them again later. The
 * constructor finds each required view in source, keeps it and sets a debounced listener that
 * calls the matching fragment method: chooseServer, rewardRecord, commit or clearAmount. unbind
 * removes the listeners and drops the view and target references. It may be called only once per
 * binding.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ApplyRewardFragment_ViewBinding<T extends ApplyRewardFragment> implements Unbinder {
    protected T target;

    private View historyView;
    private View applyRecordView;
    private View commitView;
    private View closedView;

    @UiThread
    public ApplyRewardFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id, so a
        // missing view is reported as soon as the fragment is bound.
        view = Utils.findRequiredView(source, R.id.tv_history, "method 'chooseServer'");
        historyView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
        // on the commit button submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseServer();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_apply_record, "method 'rewardRecord'");
        applyRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rewardRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_closed, "method 'clearAmount'");
        closedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearAmount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Each listener is cleared before its view reference is dropped, so the views stop calling
        // into a fragment that is being torn down.
        historyView.setOnClickListener(null);
        historyView = null;
        applyRecordView.setOnClickListener(null);
        applyRecordView = null;
        commitView.setOnClickListener(null);
        commitView = null;
        closedView.setOnClickListener(null);
        closedView = null;

        this.target = null;
    }
}
