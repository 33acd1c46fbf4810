/*
 * Connects the three clickable views of the phone-binding layout to sendCode, bindPhone and
 * unablePhone through debounced click listeners. It keeps each view so that unbind can detach its
 * listener and drop the references. Call unbind once per binding.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class BindPhoneFragment_ViewBinding<T extends BindPhoneFragment> implements Unbinder {
    protected T target;

    private View viewTvSendCodeUnbind;

    private View viewBtnBindPhone;

    private View viewTvUnablePhone;

    @UiThread
    public BindPhoneFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the inflated layout. The description
        // string names the bound method in that error.
        view = Utils.findRequiredView(source, R.id.tv_send_code_unbind, "method 'sendCode'");
        viewTvSendCodeUnbind = view;
        // Debouncing drops a rapid repeat tap, so one double tap does not send two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bind_phone, "method 'bindPhone'");
        viewBtnBindPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unable_phone, "method 'unablePhone'");
        viewTvUnablePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.unablePhone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        viewTvSendCodeUnbind.setOnClickListener(null);
        viewTvSendCodeUnbind = null;
        viewBtnBindPhone.setOnClickListener(null);
        viewBtnBindPhone = null;
        viewTvUnablePhone.setOnClickListener(null);
        viewTvUnablePhone = null;

        this.target = null;
    }
}
