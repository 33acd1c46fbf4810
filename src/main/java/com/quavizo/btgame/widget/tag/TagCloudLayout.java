/*
 * Places children in rows in two passes over the same children in the same order. onMeasure counts
 * rows and adds up their heights to size the view, and onLayout then gives each child its
 * position. Both passes skip GONE children and read spacing and the line limit from config. A
 * row's first child stays on that row even when it is wider than the row. maxLines() folds
 * single-line mode into the limit, and a limit of 0 or less means no limit.
 */
package com.quavizo.btgame.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Flow layout for tag views: children are placed left to right and wrap onto a new line when the
 * row is full. Spacing, single-line mode and the line limit come from the TagCloudLayout
 * attributes (see TagCloudConfig). Children that would start a line past the limit are not shown.
 */
public class TagCloudLayout extends ViewGroup {

    private final TagCloudConfig config;

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new TagCloudConfig(context, attrs);
    }

    /**
     * Replaces the shown tags with the given views, in order. An empty list clears the layout.
     */
    public void setTags(List<View> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (View tag : tags) {
            // addView throws when the view already has a parent, so a tag still attached to
            // another group is detached first.
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            addView(tag);
        }
    }

    public void setTagViews(List<View> tags) {
        setTags(tags);
    }

    private int maxLines() {
        return config.isSingleLine() ? 1 : config.getMaxLines();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width constraint, the content width counts as unlimited, so no row wraps.
        int contentWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int hSpacing = config.getItemHorizontalSpacing();
        int vSpacing = config.getItemVerticalSpacing();
        int maxLines = maxLines();

        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A row starts for the first visible child and whenever the spacing plus this child
            // would pass the content width. For example, width 100, spacing 10 and widths 40, 40,
            // 30 give a first row of 90 and put the 30 on a second row.
            if (lines == 0 || (lineWidth > 0 && lineWidth + hSpacing + cw > contentWidth)) {
                // Reaching the limit stops the pass, so the height covers only the allowed rows.
                if (lines >= maxLines && maxLines > 0) {
                    break;
                }
                if (lines > 0) {
                    // A finished row's height plus one vertical gap is added only when a next row
                    // begins. The last row is added after the loop without a gap, and with no
                    // visible children usedHeight stays 0.
                    usedHeight += lineHeight + vSpacing;
                }
                lines++;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += hSpacing + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
            widest = Math.max(widest, lineWidth);
        }
        usedHeight += lineHeight;

        // EXACTLY takes the given width. AT_MOST shrinks to the widest row plus padding, but no
        // further than the given size. UNSPECIFIED uses the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentRight = r - l - getPaddingRight();
        int hSpacing = config.getItemHorizontalSpacing();
        int vSpacing = config.getItemVerticalSpacing();
        int maxLines = maxLines();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (!full) {
                if (lines == 0) {
                    lines = 1;
                } else if (x > getPaddingLeft() && x + cw > contentRight) {
                    if (maxLines > 0 && lines >= maxLines) {
                        // full never resets, so every later child is laid out empty as well.
                        full = true;
                    } else {
                        lines++;
                        x = getPaddingLeft();
                        y += lineHeight + vSpacing;
                        lineHeight = 0;
                    }
                }
            }
            if (full) {
                // Past the line limit: laid out empty so it draws nothing.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + hSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
