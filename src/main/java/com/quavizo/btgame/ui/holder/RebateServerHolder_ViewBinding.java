/*
 * Assigns RebateServerHolder's two text views from the row layout by id and clears them again in
 * unbind; no clicks are wired.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class RebateServerHolder_ViewBinding<T extends RebateServerHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RebateServerHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not a TextView.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target was nulled the first time.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv = null;
        target.tvGameName = null;
        this.target = null;
    }
}
