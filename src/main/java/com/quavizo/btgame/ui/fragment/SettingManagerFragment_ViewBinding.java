/*
 * Connects SettingManagerFragment to its inflated layout. The constructor looks up the four views
 * the fragment reads and attaches click listeners that forward to logout, clearCache, checkUpdate
 * and nodeCheck. The clicked views are kept in private fields only so that unbind can detach their
 * listeners later. Construction needs the layout to exist already, and unbind may run once; a
 * second call throws.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class SettingManagerFragment_ViewBinding<T extends SettingManagerFragment> implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    protected T target;

    private View btnLogoutView;
    private View clearCacheView;
    private View checkUpdateView;
    private View nodeCheckView;

    @UiThread
    public SettingManagerFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is missing from the
        // layout or the view has another type.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
        target.tvNode = Utils.findRequiredViewAsType(source, R.id.tv_node, "field 'tvNode'", TextView.class);

        View view;
        // btn_logout is both a field and a click target, so it is found once as a plain View, cast
        // for the field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'logout'");
        target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
        btnLogoutView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap runs logout only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.logout();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'clearCache'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearCache();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'checkUpdate'");
        checkUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.checkUpdate();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_node_check, "method 'nodeCheck'");
        nodeCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.nodeCheck();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvVersion = null;
        target.tvCache = null;
        target.tvNode = null;
        target.btnLogout = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call into the fragment after unbinding.
        btnLogoutView.setOnClickListener(null);
        btnLogoutView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;
        nodeCheckView.setOnClickListener(null);
        nodeCheckView = null;

        this.target = null;
    }
}
