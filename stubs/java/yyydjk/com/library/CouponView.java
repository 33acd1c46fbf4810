// Stand-in for dongjunkun CouponView (not served): a LinearLayout drawn as a coupon, with a row of semicircle notches cut along its top and bottom edges.
package yyydjk.com.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CouponView extends LinearLayout {

    private final Paint notchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 4 * density;
        notchPaint.setColor(Color.WHITE);
        notchPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = (int) ((getWidth() - gap) / (2 * radius + gap));
        if (count <= 0) {
            return;
        }
        // Centre the notches: what is left over is split between both ends.
        float start = (getWidth() - count * 2 * radius - (count - 1) * gap) / 2 + radius;
        for (int i = 0; i < count; i++) {
            float x = start + i * (2 * radius + gap);
            canvas.drawCircle(x, 0, radius, notchPaint);
            canvas.drawCircle(x, getHeight(), radius, notchPaint);
        }
    }
}
