package com.quavizo.btgame.util;

import android.content.Context;

/**
 * Resource ids looked up by type and name in the app's own package; 0 when there is none.
 */
public class ResourceUtil {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getResId(context, type, name);
    }
}
