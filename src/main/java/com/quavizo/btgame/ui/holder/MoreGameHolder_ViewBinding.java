/*
 * Assigns MoreGameHolder's three view fields by id and type, and sets them to null again on
 * unbind. findRequiredViewAsType throws if a view is missing or is not of the requested class, and
 * its message names the field. unbind can run only once, because a second call finds target
 * cleared and throws.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class MoreGameHolder_ViewBinding<T extends MoreGameHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MoreGameHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mGameIconIV = Utils.findRequiredViewAsType(source, R.id.gameIconIV, "field 'mGameIconIV'", ImageView.class);
        target.mTvGameTag = Utils.findRequiredViewAsType(source, R.id.tv_game_tag, "field 'mTvGameTag'", TextView.class);
        target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy of target is checked and then used to clear the fields before the binding
        // drops its own reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGameIconIV = null;
        target.mTvGameTag = null;
        target.mTvGameName = null;

        this.target = null;
    }
}
