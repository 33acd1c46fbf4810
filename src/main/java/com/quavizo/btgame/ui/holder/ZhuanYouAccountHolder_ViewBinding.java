/*
 * Looks up the tv_account view in the row and stores it in the holder's mTvAccount, then clears
 * that field on unbind.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ZhuanYouAccountHolder_ViewBinding<T extends ZhuanYouAccountHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ZhuanYouAccountHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no tv_account view or that view is not a TextView, so a wrong
        // layout fails when the binding is made.
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvAccount = null;

        this.target = null;
    }
}
