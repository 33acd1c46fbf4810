/*
 * Shrinks, fades and lifts ViewPager pages by their distance from centre, and only on API 21 or
 * later.
 */
package com.quavizo.btgame.ui.listener;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * <pre>
 *     desc   : 幻灯片控件ViewPager的过渡类
 * </pre>
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {

        if (Build.VERSION.SDK_INT >= 21) {
            // Position 0 gives scale and alpha 1, and position ±1 gives 0.5.
            view.setScaleX(1 - 0.5f * Math.abs(position));
            view.setScaleY(1 - 0.5f * Math.abs(position));
            view.setAlpha(1 - 0.5f * Math.abs(position));
            view.setPivotX(view.getWidth() * (1 - position - (position > 0 ? 1 : -1) * 0.75f) * 0.5f);
            // Only a page within a quarter page of centre gets elevation 1, so it draws above
            // overlapping neighbours.
            if (position > -0.25 && position < 0.25) {
                view.setElevation(1F);
            } else {
                view.setElevation(0F);
            }
        }

    }
}
