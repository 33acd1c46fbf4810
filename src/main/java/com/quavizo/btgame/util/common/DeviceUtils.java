package com.quavizo.btgame.util.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id sent with requests: the system's ANDROID_ID, or, where that is unavailable, a
 * random id made once and kept in the app's preferences.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        PreferenceStore store = new PreferenceStore(context, "BTGame_GeneralSettings");
        id = store.getString("device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.putString("device_id", id);
        }
        return id;
    }
}
