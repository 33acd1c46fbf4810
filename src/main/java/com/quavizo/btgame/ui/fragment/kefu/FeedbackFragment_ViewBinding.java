/*
 * Connects FeedbackFragment's annotated fields and click methods to views in its layout. The
 * constructor finds each id in source, assigns three views into the fragment and attaches
 * listeners that call commit or chooseFeedBackTheme. unbind reverses this by nulling those
 * fragment fields, removing every listener and dropping target, so it works once; a second call
 * throws IllegalStateException.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class FeedbackFragment_ViewBinding<T extends FeedbackFragment> implements Unbinder {
    protected T target;

    /**
     * Each click view is kept so unbind can detach the listener the constructor set on it.
     */
    private View btnCommit;

    private View tvFeedbackTheme;

    private View ivChooseFeedbackTheme;

    @UiThread
    public FeedbackFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // description string names the field in that error.
        target.tvInstructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tvInstructions'", TextView.class);
        target.etFeedBack = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedBack'", TextView.class);
        target.mEtUserQqNumber = Utils.findRequiredViewAsType(source, R.id.et_user_qq_number, "field 'mEtUserQqNumber'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
        btnCommit = view;
        // DebouncingOnClickListener filters clicks that come in quick succession, so a fast double
        // tap does not normally run commit twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback_theme, "method 'chooseFeedBackTheme'");
        tvFeedbackTheme = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseFeedBackTheme();
            }
        });
        // The image and the text share one handler, so tapping either one opens the same category
        // dialog.
        view = Utils.findRequiredView(source, R.id.iv_choose_feedback_theme, "method 'chooseFeedBackTheme'");
        ivChooseFeedbackTheme = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseFeedBackTheme();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvInstructions = null;
        target.etFeedBack = null;
        target.mEtUserQqNumber = null;

        btnCommit.setOnClickListener(null);
        btnCommit = null;

        tvFeedbackTheme.setOnClickListener(null);
        tvFeedbackTheme = null;

        ivChooseFeedbackTheme.setOnClickListener(null);
        ivChooseFeedbackTheme = null;

        this.target = null;
    }
}
