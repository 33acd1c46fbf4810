/*
 * Reads pixel sizes from the display metrics of the context's resources. getWidth and screenWidth
 * both forward to getScreenWidth, so the three width getters always agree.
 */
package com.quavizo.btgame.util.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read from the context's display metrics.
 */
public class ScreenUtils {

    /**
     * Each call looks the metrics up again instead of keeping them.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }
}
