// Stand-in for baoyz SwipeMenuListView's row layout (not served): a list row (the adapter's view) with its menu buttons laid out to its right; scrolling the row left shows the menu.
package com.baoyz.swipemenulistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwipeMenuLayout extends ViewGroup {

    interface OnItemClick {
        void onClick(SwipeMenuLayout layout, int index);
    }

    final View contentView;
    final SwipeMenu menu;
    SwipeMenuCreator creator;
    private final LinearLayout menuView;
    int position;
    private ObjectAnimator animator;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final OnItemClick onItemClick) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        addView(contentView);
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Each button here is a single TextView with the item's title, whereas the library's menu
        // view can also add an icon image per item.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            final int index = i;
            button.setOnClickListener(v -> onItemClick.onClick(SwipeMenuLayout.this, index));
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
    }

    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }

    /** Moves the row to show {@code offset} pixels of the menu (clamped to the menu width). */
    void setOffset(int offset) {
        cancelAnimation();
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    void smoothOpen() {
        animateTo(getMenuWidth());
    }

    void smoothClose() {
        animateTo(0);
    }

    void closeImmediately() {
        setOffset(0);
    }

    private void animateTo(int target) {
        cancelAnimation();
        if (getScrollX() == target) {
            return;
        }
        animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), target);
        animator.setDuration(200);
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = contentView.getLayoutParams();
        int childHeightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, childHeightSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }
}
