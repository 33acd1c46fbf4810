// Stand-in for traex ExpandableLayout (fork with setOnExpandListener2/getDuration; the served 1.3 lacks them): a vertical layout whose first child is the header and second child the content; a tap on the header slides the content open or shut.
package com.andexert.expandablelayout.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandableLayout extends LinearLayout {

    public interface OnExpandListener2 {
        /** Called when the content starts to open ({@code expanded} true) or to close; {@code layout} is this layout. */
        void onExpand(boolean expanded, View layout);
    }

    private static final int DURATION = 200;

    private boolean expanded;
    private OnExpandListener2 onExpandListener2;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContentView();
        if (content != null) {
            content.setVisibility(GONE);
        }
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null && opensOnHeaderTap()) {
            header.setOnClickListener(v -> {
                if (expanded) {
                    hide();
                } else {
                    show();
                }
            });
        }
    }

    /** The list variant opens its rows from the list's item click instead. */
    boolean opensOnHeaderTap() {
        return true;
    }

    private View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public void setOnExpandListener2(OnExpandListener2 onExpandListener2) {
        this.onExpandListener2 = onExpandListener2;
    }

    /** Length of the open / close slide in ms. */
    public int getDuration() {
        return DURATION;
    }

    boolean isOpened() {
        return expanded;
    }

    void show() {
        View content = getContentView();
        if (expanded || content == null) {
            return;
        }
        expanded = true;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        content.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        content.getLayoutParams().height = 0;
        content.setVisibility(VISIBLE);
        slide(content, 0, content.getMeasuredHeight(), true);
        if (onExpandListener2 != null) {
            onExpandListener2.onExpand(true, this);
        }
    }

    /** Closes the content if it is open. */
    public void hide() {
        View content = getContentView();
        if (!expanded || content == null) {
            return;
        }
        expanded = false;
        slide(content, content.getHeight(), 0, false);
        if (onExpandListener2 != null) {
            onExpandListener2.onExpand(false, this);
        }
    }

    /** Sets the state at once, without sliding or telling the listener (for recycled list rows). */
    void setOpenedNow(boolean open) {
        View content = getContentView();
        if (content == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        expanded = open;
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setVisibility(open ? VISIBLE : GONE);
        content.requestLayout();
    }

    private void slide(final View content, int from, int to, final boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            content.getLayoutParams().height = (Integer) a.getAnimatedValue();
            content.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    content.setVisibility(open ? VISIBLE : GONE);
                    content.requestLayout();
                }
            }
        });
        animator.start();
    }
}
