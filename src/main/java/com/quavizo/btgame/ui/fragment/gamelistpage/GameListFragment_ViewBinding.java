/*
 * Binds the list fragment's recycler view and back-to-top image from source by id, and throws if
 * either is missing or has the wrong type. No click handlers are set here; the fragment sets its
 * own. unbind nulls both fields and the target, and a second call throws IllegalStateException.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;

public class GameListFragment_ViewBinding<T extends GameListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public GameListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mLRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'mLRecyclerView'", XRecyclerView.class);
        target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackTop'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLRecyclerView = null;
        target.mBackTop = null;

        this.target = null;
    }
}
