/*
 * Assigns RecommendHolder's name and description text views from the row layout and clears them in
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

public class RecommendHolder_ViewBinding<T extends RecommendHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RecommendHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the field name if the id is missing or its view is not a
        // TextView.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.tvGameDes = Utils.findRequiredViewAsType(source, R.id.tv_game_des, "field 'tvGameDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind again throws, because target is already null.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvText = null;
        target.tvGameDes = null;
        this.target = null;
    }
}
