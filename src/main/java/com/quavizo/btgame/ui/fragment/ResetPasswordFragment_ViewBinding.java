/*
 * Wires the views of a password-reset fragment to its handler methods. The constructor looks up
 * four required views in the given source view, stores each one, and attaches listeners that
 * forward check changes and clicks to the target. unbind may run only once per binding; it
 * detaches each listener and drops every stored reference.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class ResetPasswordFragment_ViewBinding<T extends ResetPasswordFragment>
        implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the flag that rejects a second unbind.
     */
    protected T target;
    private View cbPasswordVisible;
    private View tvSendCode;
    private View tvNotAcceptCode;
    private View btnComplete;

    @UiThread
    public ResetPasswordFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the id is absent from source; the quoted text only names the bound method in
        // that error message.
        View view = Utils.findRequiredView(source, R.id.cb_password_visible,
                "method 'onCheckedChanged'");
        this.cbPasswordVisible = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p1, boolean p2) {
                target.onCheckedChanged(p1, p2);
            }
        });
        this.tvSendCode = Utils.findRequiredView(source, R.id.tv_send_code,
                "method 'sendCode'");
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a rapid double tap calls sendCode only once.
        this.tvSendCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendCode();
            }
        });
        this.tvNotAcceptCode = Utils.findRequiredView(source,
                R.id.tv_not_accept_code, "method 'notAcceptCode'");
        this.tvNotAcceptCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.notAcceptCode();
            }
        });
        this.btnComplete = Utils.findRequiredView(source,
                R.id.btn_complete, "method 'complete'");
        this.btnComplete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call fails here, before it can dereference views that were already nulled.
        if (this.target == null)
            throw new IllegalStateException("Bindings already cleared.");
        ((CompoundButton) this.cbPasswordVisible)
                .setOnCheckedChangeListener(null);
        this.cbPasswordVisible = null;
        this.tvSendCode.setOnClickListener(null);
        this.tvSendCode = null;
        this.tvNotAcceptCode.setOnClickListener(null);
        this.tvNotAcceptCode = null;
        this.btnComplete.setOnClickListener(null);
        this.btnComplete = null;

        this.target = null;
    }
}
