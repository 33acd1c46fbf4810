/*
 * Attaches debounced click listeners that forward taps on four views of the coin market layout to
 * earnGold, tvForgetPwd, recharge and onClickBlank. It keeps each view so that unbind can detach
 * the listener and release both the view and the target. Use one binding per inflated view.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class CoinMarketFragment_ViewBinding<T extends CoinMarketFragment> implements Unbinder {
    protected T target;

    private View viewFlGold;

    private View viewTvForgetPswd;

    private View viewBtnRecharge;

    private View viewLlRoot;

    @UiThread
    public CoinMarketFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout. The description names the method that the
        // view triggers.
        view = Utils.findRequiredView(source, R.id.fl_gold, "method 'earnGold'");
        viewFlGold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.earnGold();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pswd, "method 'tvForgetPwd'");
        viewTvForgetPswd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvForgetPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'recharge'");
        viewBtnRecharge = view;
        // Debouncing stops a quick double tap on recharge from starting two account checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.recharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_root, "method 'onClickBlank'");
        viewLlRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBlank();
            }
        });
    }

    /**
     * Detaches every listener, then clears the target. Call it only once.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here, because the target was cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        viewFlGold.setOnClickListener(null);
        viewFlGold = null;
        viewTvForgetPswd.setOnClickListener(null);
        viewTvForgetPswd = null;
        viewBtnRecharge.setOnClickListener(null);
        viewBtnRecharge = null;
        viewLlRoot.setOnClickListener(null);
        viewLlRoot = null;

        this.target = null;
    }
}
