package com.quavizo.btgame.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Single row of tag views, left to right, 5dp apart. Tags that do not fit are cut off at the
 * right edge.
 */
public class TagLinearLayout extends LinearLayout {

    public TagLinearLayout(Context context) {
        this(context, null);
    }

    public TagLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the shown tags with the given views, in order.
     */
    public void setTagViews(List<View> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        int spacing = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < tags.size(); i++) {
            View tag = tags.get(i);
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = spacing;
            }
            addView(tag, lp);
        }
    }
}
