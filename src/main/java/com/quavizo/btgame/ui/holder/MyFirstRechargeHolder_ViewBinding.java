/*
 * Wires MyFirstRechargeHolder to its row layout. The constructor looks up required views by id,
 * assigns the three view fields and attaches click listeners, and unbind reverses all of this. The
 * icon and the copy button both call goGameDetail, while the usage area calls showUsage. The
 * private view fields keep the clicked views so that unbind can remove their listeners.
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
import com.quavizo.btgame.widget.imageview.BaseImageView;

public class MyFirstRechargeHolder_ViewBinding<T extends MyFirstRechargeHolder> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    private View viewGameImage;
    private View viewUsage;
    private View viewCopy;

    @UiThread
    public MyFirstRechargeHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks this id, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_game_image, "field 'ivGameImage' and method 'goGameDetail'");
        target.ivGameImage = Utils.castView(view, R.id.iv_game_image, "field 'ivGameImage'", BaseImageView.class);
        viewGameImage = view;
        // DebouncingOnClickListener drops repeated taps that arrive before the previous one has
        // been processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goGameDetail();
            }
        });
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvDateLine = Utils.findRequiredViewAsType(source, R.id.tv_dateline, "field 'tvDateLine'", TextView.class);
        // The copy button has no field in the holder; it is looked up only to hook its click to
        // goGameDetail.
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'goGameDetail'");
        viewCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goGameDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_usage, "method 'showUsage'");
        viewUsage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showUsage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since target was cleared the first time.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivGameImage = null;
        target.tvGameName = null;
        target.tvDateLine = null;
        // Removing the listeners drops the references from these views back to the holder through
        // the anonymous listener classes.
        viewGameImage.setOnClickListener(null);
        viewGameImage = null;
        viewCopy.setOnClickListener(null);
        viewCopy = null;
        viewUsage.setOnClickListener(null);
        viewUsage = null;
        this.target = null;
    }
}
