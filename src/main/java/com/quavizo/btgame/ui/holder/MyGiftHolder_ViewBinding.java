/*
 * Connects MyGiftHolder to its row layout. The constructor finds each required view by id, assigns
 * the four view fields and attaches debouncing click listeners: the icon calls toGameDetail and
 * the copy button calls copy. unbind clears the fields, the listeners and finally the target, so a
 * binding can be released only once.
 */
package com.quavizo.btgame.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class MyGiftHolder_ViewBinding<T extends MyGiftHolder> implements Unbinder {
    /**
     * Null after unbind; a second unbind detects this and throws.
     */
    protected T target;

    private View viewGameImage;
    private View viewCopy;

    @UiThread
    public MyGiftHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_game_image, "field 'ivGameImage' and method 'toGameDetail'");
        // castView checks that the view is an ImageView and fails with the field description if it
        // is not.
        target.ivGameImage = Utils.castView(view, R.id.iv_game_image, "field 'ivGameImage'", ImageView.class);
        viewGameImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toGameDetail();
            }
        });
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvGiftCode = Utils.findRequiredViewAsType(source, R.id.tv_gift_code, "field 'tvGiftCode'", TextView.class);
        // The copy button has no holder field; only its click is wired.
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'copy'");
        viewCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivGameImage = null;
        target.tvGameName = null;
        target.tvTime = null;
        target.tvGiftCode = null;
        // Removing the listeners drops the references from these views back to the holder.
        viewGameImage.setOnClickListener(null);
        viewGameImage = null;
        viewCopy.setOnClickListener(null);
        viewCopy = null;
        this.target = null;
    }
}
