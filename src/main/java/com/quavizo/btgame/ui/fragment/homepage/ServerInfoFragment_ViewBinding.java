/*
 * Connects a ServerInfoFragment to its inflated layout. It looks up the radio group, the three tab
 * buttons and the pager by id and stores them in the fragment's fields. It also attaches debounced
 * click listeners that route all three tabs to the fragment's switchTab. The three tab views are
 * kept here so that unbind can detach those listeners later. After unbind has run once, a second
 * call throws.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ServerInfoFragment_ViewBinding<T extends ServerInfoFragment> implements Unbinder {

    protected T target;

    /**
     * These hold the clickable tab views only so that unbind can clear their listeners, since the
     * fragment's own fields are nulled first.
     */
    private View todayTabView;
    private View tomorrowTabView;
    private View historyTabView;

    /**
     * Each lookup uses a required-view helper, so a layout missing any of these ids fails here
     * with the quoted field description rather than later with a null field.
     */
    @UiThread
    public ServerInfoFragment_ViewBinding(final T target, View view) {
        this.target = target;

        View v;
        target.rgServer = Utils.findRequiredViewAsType(view, R.id.rg_server, "field 'rgServer'", RadioGroup.class);

        v = Utils.findRequiredView(view, R.id.tab_server_today, "field 'tabServerToday' and method 'switchTab'");
        target.tabServerToday = Utils.castView(v,R.id.tab_server_today,"field 'tabServerToday'",RadioButton.class);
        todayTabView = v;
        // The debouncing listener collapses rapid repeated taps into one switchTab call. The
        // clicked view is passed on so the fragment can tell which of the three tabs fired.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchTab(p0);
            }
        });

        v = Utils.findRequiredView(view,R.id.tab_server_tomorrow,"field 'tabServerTomorrow' and method 'switchTab'");
        target.tabServerTomorrow = Utils.castView(v,R.id.tab_server_tomorrow,"field 'tabServerTomorrow'",RadioButton.class);
        tomorrowTabView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchTab(p0);
            }
        });

        v = Utils.findRequiredView(view,R.id.tab_server_history,"field 'tabServerHistory' and method 'switchTab'");

        target.tabServerHistory = Utils.castView(v,R.id.tab_server_history,"field 'tabServerHistory'",RadioButton.class);
        historyTabView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchTab(p0);
            }
        });

        target.mViewPager = Utils.findRequiredViewAsType(view,R.id.viewpager,"field 'mViewPager'",ViewPager.class);
    }

    /**
     * Must run at most once per binding, because target is nulled at the end and the next call
     * fails the guard below.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        // Fragment fields are cleared before the listeners are removed. Because of that, the views
        // stored in this class, not the target's fields, are used to detach the listeners.
        t.rgServer = null;
        t.tabServerToday = null;
        t.tabServerTomorrow = null;
        t.tabServerHistory = null;
        t.mViewPager = null;

        todayTabView.setOnClickListener(null);
        todayTabView = null;
        tomorrowTabView.setOnClickListener(null);
        tomorrowTabView = null;
        historyTabView.setOnClickListener(null);
        historyTabView = null;

        this.target = null;
    }
}
