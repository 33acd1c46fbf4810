package com.quavizo.btgame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Coupon-shaped container: over its background it draws a half circle cut into the middle of the
 * left and right edges, in the semicircle colour (normally the colour of what lies behind the
 * coupon). Children are laid out as in a LinearLayout.
 */
public class LhhCouponView extends LinearLayout {

    private final Paint semicirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public LhhCouponView(Context context) {
        this(context, null);
    }

    public LhhCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * context.getResources().getDisplayMetrics().density;
        semicirclePaint.setStyle(Paint.Style.FILL);
        semicirclePaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public void setSemicircleColor(int color) {
        semicirclePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawCircle(0, centerY, radius, semicirclePaint);
        canvas.drawCircle(getWidth(), centerY, radius, semicirclePaint);
    }
}
