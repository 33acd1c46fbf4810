/*
 * Connects the three question slots of a SecurityQuestionFragment to its showQuestion handler. The
 * constructor finds fl_question_1 to fl_question_3 in the root view, keeps each view, and gives it
 * a debouncing click listener that passes the clicked view on, so the fragment can tell which slot
 * was tapped.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavizo.btgame.R;

public class SecurityQuestionFragment_ViewBinding<T extends SecurityQuestionFragment> implements Unbinder {
  protected T target;

  private View question1View;

  private View question2View;

  private View question3View;

  @UiThread
  public SecurityQuestionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the slot is absent from the layout, and the description names
    // the method that needed it.
    view = Utils.findRequiredView(source, R.id.fl_question_1, "method 'showQuestion'");
    question1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQuestion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_question_2, "method 'showQuestion'");
    question2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQuestion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_question_3, "method 'showQuestion'");
    question3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQuestion(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws; the first one clears all three listeners and references, so the
    // slots no longer call back into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    question1View.setOnClickListener(null);
    question1View = null;
    question2View.setOnClickListener(null);
    question2View = null;
    question3View.setOnClickListener(null);
    question3View = null;
    this.target = null;
  }
}
