/*
 * Applies a scale and Y-axis rotation effect to ViewPager pages based on each page's offset from
 * the centre position. Pages shrink toward a floor of 0.85 and turn further as they move away from
 * the centre.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer{

    private static final float MIN_SCALE = 0.85f;
    private static final float HALF_OFFSET = 0.5f;

    private static final float MAX_ROTATION = 30.0f;

    @Override
    public void transformPage(View page, float position) {

        // Scale is floored at MIN_SCALE, so only pages within 0.15 of centre shrink less. For
        // example, position -0.1 gives scale 0.9 and rotation 2 degrees, while position 0.5 gives
        // scale 0.85 and rotation -10 degrees.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float rotation = 20.0f * Math.abs(position);

        if (position < -1) {
            // pages far off to the left are left unchanged
        } else if (position < 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(rotation);
        } else if (position >= 0 && position < 1) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotation);
        } else if (position >= 1) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotation);

        }
    }
}
