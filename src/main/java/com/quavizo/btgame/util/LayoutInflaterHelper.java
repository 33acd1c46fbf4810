package com.quavizo.btgame.util;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * The LayoutInflater of a context, under each name the screens ask for it.
 */
public class LayoutInflaterHelper {

    public static LayoutInflater from(Context context) {
        return LayoutInflater.from(context);
    }

    public static LayoutInflater getInflater(Context context) {
        return from(context);
    }

    public static LayoutInflater getInstance(Context context) {
        return from(context);
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return from(context);
    }
}
