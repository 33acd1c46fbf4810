/*
 * Routes clicks from five buttons in KefuCenterFragment's layout to five no-argument methods of
 * the fragment, each wrapped in a debouncing listener. Unlike the feedback binding it assigns no
 * fields in the fragment, so unbind only detaches listeners and clears its own references. After
 * that, target is null and any further unbind call throws IllegalStateException.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class KefuCenterFragment_ViewBinding<T extends KefuCenterFragment> implements Unbinder {
    protected T target;

    /**
     * These references exist only so unbind can remove the listeners again.
     */
    private View btnFeedback;

    private View btnCopyEmail;

    private View btnFanliQq;

    private View btnGameQqGroup;

    private View btnGameQqPhone;

    @UiThread
    public KefuCenterFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source; the string names the target
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'feedback'");
        btnFeedback = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_copy_email, "method 'copyEmail'");
        btnCopyEmail = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyEmail();
            }
        });
        // Id names and method names differ here: btn_fanli_qq calls toQQ and btn_game_qq_phone
        // calls phone. When changing a handler, follow these lines rather than the names.
        view = Utils.findRequiredView(source, R.id.btn_fanli_qq, "method 'toQQ'");
        btnFanliQq = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_game_qq_group, "method 'toQQGroup'");
        btnGameQqGroup = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toQQGroup();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_game_qq_phone, "method 'phone'");
        btnGameQqPhone = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        btnFeedback.setOnClickListener(null);
        btnFeedback = null;

        btnCopyEmail.setOnClickListener(null);
        btnCopyEmail = null;

        btnFanliQq.setOnClickListener(null);
        btnFanliQq = null;

        btnGameQqGroup.setOnClickListener(null);
        btnGameQqGroup = null;

        btnGameQqPhone.setOnClickListener(null);
        btnGameQqPhone = null;

        // Clearing target last keeps the check above valid for the next call.
        this.target = null;
    }
}
