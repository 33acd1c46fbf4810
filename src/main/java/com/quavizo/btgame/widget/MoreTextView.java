package com.quavizo.btgame.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;

/**
 * Text block that shows at most getMaxLine() lines (ending in "…") until expanded, with an arrow
 * below it that points down when collapsed and up when expanded. A tap on the view toggles it
 * while it is enabled; callers that use their own "more" button disable it and call toggle().
 */
public class MoreTextView extends LinearLayout implements View.OnClickListener {

    /** Called after every toggle with the new state. */
    public interface OnExpandListener {
        void onExpand(boolean isExpand);
    }

    private static final int DEFAULT_MAX_LINE = 3;

    private final TextView contentView;
    private final ImageView arrowView;
    private int maxLine = DEFAULT_MAX_LINE;
    private boolean expanded;
    private boolean arrowVisible = true;
    private OnExpandListener onExpandListener;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(0xff666666);
        contentView.setLineSpacing(0, 1.2f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.mipmap.ic_game_detail_arrow_down);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(arrowView, arrowParams);

        applyState();
        setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
        updateArrow();
    }

    public int getMaxLine() {
        return maxLine;
    }

    /**
     * Number of lines the whole text takes at the view's width. Before the first layout the width
     * is estimated from the screen width minus the paddings, so this can be asked right after
     * setText.
     */
    public int getMoreTextLineCount() {
        CharSequence text = contentView.getText();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int width = contentView.getWidth();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        }
        width -= contentView.getPaddingLeft() + contentView.getPaddingRight();
        if (width <= 0) {
            return contentView.getLineCount();
        }
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= 23) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), contentView.getPaint(), width)
                    .setLineSpacing(contentView.getLineSpacingExtra(), contentView.getLineSpacingMultiplier())
                    .setIncludePad(contentView.getIncludeFontPadding())
                    .build();
        } else {
            layout = new StaticLayout(text, contentView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    contentView.getLineSpacingMultiplier(), contentView.getLineSpacingExtra(),
                    contentView.getIncludeFontPadding());
        }
        return layout.getLineCount();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
        updateArrow();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.onExpandListener = listener;
    }

    public void toggle() {
        expanded = !expanded;
        applyState();
        if (onExpandListener != null) {
            onExpandListener.onExpand(expanded);
        }
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    private void applyState() {
        if (expanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
        } else {
            contentView.setMaxLines(maxLine);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        arrowView.setRotation(expanded ? 180f : 0f);
        updateArrow();
    }

    /**
     * The arrow shows only when allowed and when there is more text than fits collapsed.
     */
    private void updateArrow() {
        boolean needed = arrowVisible && getMoreTextLineCount() > maxLine;
        arrowView.setVisibility(needed ? VISIBLE : GONE);
    }
}
