/*
 * Connects views in a BTGameDetailActivity layout to methods on that activity through ButterKnife
 * listeners, and removes those listeners again. The constructor looks up each view by id, keeps it
 * in a field and attaches a listener that forwards to target. The attention checkbox reports its
 * checked state to gameCollection. The gift, activity and info tabs all call the same switchTab,
 * so switchTab must tell them apart by view id. unbind clears every listener and field and then
 * target, so it works once per binding; a second call throws.
 */
package com.quavizo.btgame.ui.activity.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class BTGameDetailActivity_ViewBinding<T extends BTGameDetailActivity> implements Unbinder {
    /**
     * The activity that receives every callback; null after unbind, which is how unbind detects a
     * repeat call.
     */
    protected T target;
    private View attentionView;
    private View gameGiftView;
    private View gameActivityView;
    private View gameInfoView;
    private View applyRewardView;
    private View downloadMoreView;

    @UiThread
    public BTGameDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and uses the description
        // string to name the bound method in the error.
        view = Utils.findRequiredView(source, R.id.cb_attention, "method 'gameCollection'");
        attentionView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        target.gameCollection(buttonView, isChecked);
                    }
                });

        view = Utils.findRequiredView(source, R.id.tv_game_gift, "method 'switchTab'");
        gameGiftView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run
        // switchTab twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchTab(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_game_activity, "method 'switchTab'");
        gameActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchTab(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_game_info, "method 'switchTab'");
        gameInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchTab(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_apply_reward, "method 'applyRward'");
        applyRewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.applyRward();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download_more, "method 'downloadMore'");
        downloadMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadMore();
            }
        });
        // applyFirstChargeView is declared below the constructor, which Java allows; it is set
        // here and cleared in unbind like the other fields.
        view = Utils.findRequiredView(source, R.id.tv_apply_first_charge, "method 'applyFirstCharge'");
        applyFirstChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.applyFirstCharge();
            }
        });
    }

    private View applyFirstChargeView;

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            ((CompoundButton) this.attentionView).setOnCheckedChangeListener(null);
            this.attentionView = null;
            this.gameGiftView.setOnClickListener(null);
            this.gameGiftView = null;
            this.gameActivityView.setOnClickListener(null);
            this.gameActivityView = null;
            this.gameInfoView.setOnClickListener(null);
            this.gameInfoView = null;
            this.applyRewardView.setOnClickListener(null);
            this.applyRewardView = null;
            this.downloadMoreView.setOnClickListener(null);
            this.downloadMoreView = null;

            this.applyFirstChargeView.setOnClickListener(null);
            this.applyFirstChargeView = null;

            // target is cleared last, so the next call to unbind takes the throwing branch.
            this.target = null;
        }
    }
}
