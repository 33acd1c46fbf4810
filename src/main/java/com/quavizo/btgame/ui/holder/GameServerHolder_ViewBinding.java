/*
 * Butter Knife binding for GameServerHolder that assigns its two TextView fields from the item
 * view and clears them in unbind. It registers no click listeners.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GameServerHolder_ViewBinding<T extends GameServerHolder> implements Unbinder {
    protected T target;

    @UiThread
    public GameServerHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tvServer'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvServer = null;
        target.tvTime = null;
        this.target = null;

    }
}
