// Stand-in for lygttpod SuperTextView's SuperButton (not served): a Button whose background is a shape built from the colours and stroke set on it.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {

    private int shapeSolidColor;
    private int shapeStrokeColor;
    private int shapeStrokeWidth;

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperButton setShapeSolidColor(int color) {
        this.shapeSolidColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        this.shapeStrokeColor = color;
        return this;
    }

    /** Stroke width in pixels; 0 draws no stroke. */
    public SuperButton setShapeStrokeWidth(int width) {
        this.shapeStrokeWidth = width;
        return this;
    }

    /** Builds the background from the shape settings made so far. */
    public void setUseShape() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(shapeSolidColor);
        if (shapeStrokeWidth > 0) {
            shape.setStroke(shapeStrokeWidth, shapeStrokeColor);
        }
        setBackground(shape);
    }
}
