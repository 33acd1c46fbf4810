/*
 * Holds tag-cloud spacing and line-limit settings read from the TagCloudLayout style attributes,
 * with setters to change them after construction.
 */
package com.quavizo.btgame.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quavizo.btgame.R;

public class TagCloudConfig {

    /**
     * These defaults are returned unchanged by getDimensionPixelSize when an attribute is absent,
     * so they act as raw pixels, not dp.
     */
    private static final int DEFAULT_SPACING_H = 5;
    private static final int DEFAULT_SPACING_V = 10;
    private static final int DEFAULT_MAX_LINES = 3;

    private int itemHorizontalSpacing;
    private int itemVerticalSpacing;
    private int maxLines;
    private boolean singleLine;


    public TagCloudConfig(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            itemHorizontalSpacing = a.getDimensionPixelSize(0,
                    DEFAULT_SPACING_H);
            itemVerticalSpacing = a.getDimensionPixelSize(1,
                    DEFAULT_SPACING_V);
            // At most 3 lines unless the attribute is set; singleLine is a separate flag read from
            // index 2.
            maxLines = a.getInteger(3, DEFAULT_MAX_LINES);
            singleLine = a.getBoolean(2, false);

        } finally {
            a.recycle();
        }
    }

    public int getItemHorizontalSpacing() {
        return itemHorizontalSpacing;
    }

    public void setItemHorizontalSpacing(int itemHorizontalSpacing) {
        this.itemHorizontalSpacing = itemHorizontalSpacing;
    }

    public int getItemVerticalSpacing() {
        return itemVerticalSpacing;
    }

    public void setItemVerticalSpacing(int itemVerticalSpacing) {
        this.itemVerticalSpacing = itemVerticalSpacing;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

}
