/*
 * Connects OrderRecordHolder to its row layout. The constructor assigns the clickable fl_tab view
 * and the four text cells, and sends debounced clicks on fl_tab to showDetail. unbind clears those
 * fields, removes the listener and nulls the target, and it throws if called again.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class OrderRecordHolder_ViewBinding<T extends OrderRecordHolder> implements Unbinder {
    protected T target;

    private View viewTab;

    @UiThread
    public OrderRecordHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fl_tab, "field 'flTab' and method 'showDetail'");
        // fl_tab is assigned with no cast because the holder field is typed as a plain View.
        target.flTab = view;
        viewTab = view;
        // A disabled fl_tab receives no clicks, so showDetail runs only for rows whose record has
        // content.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDetail();
            }
        });
        target.mTvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'mTvTab1'", TextView.class);
        target.mTvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'mTvTab2'", TextView.class);
        target.mTvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab_3, "field 'mTvTab3'", TextView.class);
        target.mTvTab4 = Utils.findRequiredViewAsType(source, R.id.tv_tab_4, "field 'mTvTab4'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.flTab = null;
        target.mTvTab1 = null;
        target.mTvTab2 = null;
        target.mTvTab3 = null;
        target.mTvTab4 = null;
        // Removing the listener drops the view's reference back to the holder.
        viewTab.setOnClickListener(null);
        viewTab = null;
        this.target = null;
    }
}
