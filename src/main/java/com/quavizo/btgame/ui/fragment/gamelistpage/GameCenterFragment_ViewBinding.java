/*
 * Binds the game center layout's views onto a GameCenterFragment's fields and wires its click
 * handlers. Each view is looked up in source by id, and the lookup throws if the id is absent or
 * the view has the wrong type. All six tab radio buttons call filterTabSwitch with the clicked
 * view, the download manager icon calls goToDownloadManager, and the search container calls
 * search. Views that carry a listener are also kept in private fields, so that unbind can detach
 * the listeners after it nulls the fragment's fields. unbind may run only once.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;

/**
 * Holds the fragment until unbind clears it; the type parameter lets the same binding serve any
 * subclass of GameCenterFragment.
 */
public class GameCenterFragment_ViewBinding<T extends GameCenterFragment> implements Unbinder {
    protected T target;

    /**
     * These hold the same views as the fragment fields, but as plain Views owned by the binding,
     * so unbind can still reach them to remove listeners; llSearchView has no fragment field at
     * all.
     */
    private View tabNewView;
    private View tabHotView;
    private View tabWelfareView;
    private View tabTypeView;
    private View tabLitterView;
    private View tabDiscountView;
    private View ivDownloadManagerView;
    private View llSearchView;

    @UiThread
    public GameCenterFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.rgTabLayout = Utils.findRequiredViewAsType(source, R.id.rg_tab_layout, "field 'rgTabLayout'", RadioGroup.class);
        View view;
        // The view is fetched untyped and then cast, so the same reference can be both stored in
        // the fragment as a RadioButton and kept here for the listener.
        view = Utils.findRequiredView(source, R.id.tab_new, "field 'tabNew' and method 'filterTabSwitch'");
        target.tabNew = Utils.castView(view, R.id.tab_new, "field 'tabNew'", RadioButton.class);
        tabNewView = view;
        // The debouncing listener collapses rapid repeated taps, so one quick double tap does not
        // run filterTabSwitch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six tabs share this handler, so the clicked view is passed on for the
                // fragment to tell which tab fired.
                target.filterTabSwitch(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_hot, "field 'tabHot' and method 'filterTabSwitch'");
        target.tabHot = Utils.castView(view, R.id.tab_hot, "field 'tabHot'", RadioButton.class);
        tabHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterTabSwitch(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tab_welfare, "field 'tabWelfare' and method 'filterTabSwitch'");
        target.tabWelfare = Utils.castView(view, R.id.tab_welfare, "field 'tabWelfare'", RadioButton.class);
        tabWelfareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterTabSwitch(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tab_type, "field 'tabType' and method 'filterTabSwitch'");
        target.tabType = Utils.castView(view, R.id.tab_type, "field 'tabType'", RadioButton.class);
        tabTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterTabSwitch(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tab_litter, "field 'tabLitter' and method 'filterTabSwitch'");
        target.tabLitter = Utils.castView(view, R.id.tab_litter, "field 'tabLitter'", RadioButton.class);
        tabLitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterTabSwitch(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tab_discount, "field 'tabDiscount' and method 'filterTabSwitch'");
        target.tabDiscount = Utils.castView(view, R.id.tab_discount, "field 'tabDiscount'", RadioButton.class);
        tabDiscountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterTabSwitch(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_download_manager, "field 'ivDownloadManager' and method 'goToDownloadManager'");
        target.ivDownloadManager = Utils.castView(view, R.id.iv_download_manager, "field 'ivDownloadManager'", ImageView.class);
        ivDownloadManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // goToDownloadManager takes no argument, so the clicked view is dropped here.
                target.goToDownloadManager();
            }
        });
        // This view gets a fragment field but no click handler.
        target.viewDownloadTip = Utils.findRequiredView(source, R.id.view_download_tip, "field 'viewDownloadTip'");

        target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'mLRecyclerView'", XRecyclerView.class);
        target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackTop'", ImageView.class);
        // ll_search only gets a click handler and is never stored on the fragment, which is why
        // llSearchView is the binding's only reference to it.
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'search'");
        llSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local so the null check and the clearing below act on one value.
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the fragment's fields lets the view hierarchy be released while the fragment
        // object lives on.
        target.rgTabLayout = null;
        target.tabNew = null;
        target.tabHot = null;
        target.tabWelfare = null;
        target.tabType = null;
        target.tabLitter = null;
        target.tabDiscount = null;
        target.ivDownloadManager = null;
        target.viewDownloadTip = null;
        target.mLRecyclerView = null;
        target.mBackTop = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // holds the fragment.
        tabNewView.setOnClickListener(null);
        tabNewView = null;
        tabHotView.setOnClickListener(null);
        tabHotView = null;
        tabWelfareView.setOnClickListener(null);
        tabWelfareView = null;
        tabTypeView.setOnClickListener(null);
        tabTypeView = null;
        tabLitterView.setOnClickListener(null);
        tabLitterView = null;
        tabDiscountView.setOnClickListener(null);
        tabDiscountView = null;
        ivDownloadManagerView.setOnClickListener(null);
        ivDownloadManagerView = null;
        llSearchView.setOnClickListener(null);
        llSearchView = null;

        // Clearing target is what makes a later unbind throw.
        this.target = null;
    }
}
