/*
 * Draws a thin horizontal bar whose filled length is progress/max of the free width, with the
 * whole-number percentage right after the filled part and the unfilled part after the text. setMax
 * and setProgress keep progress within 0..max and ask for a redraw. onDraw works out every
 * position from the current width on each pass, while bar height, gap and text size are fixed in
 * the constructor.
 */
package com.quavizo.btgame.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage drawn as a number at the end of the filled part:
 * filled bar, "42%", then the unfilled bar.
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = Color.parseColor("#11A8FF");
    private static final int UNREACHED_COLOR = Color.parseColor("#CCCCCC");

    private int max = 100;
    private int progress;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final float barHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density turns dp into pixels and scaledDensity turns sp into pixels, so at density 2 the
        // bar is 4px high and the gap beside the text is 6px.
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        barHeight = 2 * density;
        textOffset = 3 * density;
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(10 * scaledDensity);
    }

    public int getMax() {
        return max;
    }

    /** A max of 0 or less is ignored. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            // Lowering max below the current progress pulls progress down with it, so progress 80
            // followed by setMax(50) leaves progress at 50.
            if (progress > max) {
                progress = max;
            }
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /** Values are kept within 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.max(textPaint.descent() - textPaint.ascent(), barHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates, so progress 1 of max 3 shows "33%"; max is at least 1 here
        // because setMax ignores values of 0 or less.
        String text = (progress * 100 / max) + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textWidth = textPaint.measureText(text);

        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // The text and its two gaps come off the width first. For example, width 200, no padding,
        // text 20px and gap 3px give available 174, so progress 42 puts reachedEnd at 73.08, the
        // text at 76.08 and the unfilled part at 99.08..200. When the view is too narrow,
        // available clamps to 0.
        float available = right - left - textWidth - 2 * textOffset;
        float centerY = getHeight() / 2f;
        float reachedEnd = left + Math.max(0, available) * progress / max;

        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Subtracting the text bounds' centre from centerY sets the baseline so the glyphs sit
        // centred on the bar line.
        canvas.drawText(text, textStart, centerY - textBounds.exactCenterY(), textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
