/*
 * Connects GuideActivity's R.id.image view to its imageView field and sends clicks on that view to
 * imageClick. unbind undoes both steps and clears the target, and it may be called only once.
 */
package com.quavizo.btgame.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
    protected T target;

    private View imageClickView;

    @UiThread public GuideActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no R.id.image; the message names the field and method that need
        // it.
        view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'imageClick'");
        target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ImageView.class);
        // Kept so unbind can later remove the click listener.
        imageClickView = view;
        // The debouncing listener ignores extra clicks that come in quick succession, so a rapid
        // double tap does not skip a guide page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.imageClick();
            }
        });
    }

    @Override @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;

        imageClickView.setOnClickListener(null);
        imageClickView = null;

        this.target = null;
    }
}
