/*
 * Detects vendor systems: MIUI and EMUI by whether a marker system property is non-empty, Flyme by
 * its name in the build display string.
 */
package com.quavizo.btgame.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs, read from its system properties and build fields.
 */
public class RomUtils {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(systemProperty("ro.build.version.emui"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection; any
            // failure gives null, which the checks read as absent.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
