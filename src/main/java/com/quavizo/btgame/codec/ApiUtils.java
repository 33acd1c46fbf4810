package com.quavizo.btgame.codec;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavizo.btgame.AppApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameter string and the promotion channel (tgid) sent with every request.
 */
public class ApiUtils {

    /** Manifest meta-data naming the install channel. */
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "0";

    private static volatile String channel;

    private ApiUtils() {
    }

    /**
     * "k1=v1&k2=v2..." in the map's own iteration order (the callers' TreeMaps: sorted by key).
     * Values are URL-encoded as UTF-8, so '&' and '=' inside a value survive; null becomes "".
     */
    public static String joinParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** The reverse of {@link #joinParams(Map)}, keeping the order of the string. */
    public static Map<String, String> splitParams(String joined) {
        Map<String, String> params = new LinkedHashMap<>();
        if (joined == null || joined.isEmpty()) {
            return params;
        }
        for (String pair : joined.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(key, value);
        }
        return params;
    }

    /** The channel sent with requests: the logged-in user's tgid, else the app's own channel. */
    public static String getChannel() {
        String current = channel;
        return current == null ? readChannel() : current;
    }

    public static void setChannel(String value) {
        channel = TextUtils.isEmpty(value) ? null : value;
    }

    /** The app's install channel from the manifest meta-data, "0" when none is set. */
    public static String readChannel() {
        Context context = AppApplication.getContext();
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(CHANNEL_META_KEY) != null) {
                String value = String.valueOf(metaData.get(CHANNEL_META_KEY));
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // fall through to the default channel
        }
        return DEFAULT_CHANNEL;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
