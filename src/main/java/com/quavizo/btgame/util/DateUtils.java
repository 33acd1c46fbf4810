package com.quavizo.btgame.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quavizo.btgame.util.common.AccountUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Static helpers the screens share: dates and times (milliseconds unless a name says seconds),
 * amounts, masking of personal data, screen density, clipboard, installed apps and assets.
 * Several names lead to the same operation because the screens call it under each of them.
 */
public class DateUtils {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    // ---- dates -------------------------------------------------------------------------------

    /** Formats a time in milliseconds with a SimpleDateFormat pattern (literal non-Latin text allowed). */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTimestamp(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    /** Calendar days from today to the day of millis: 0 today, negative before, positive after. */
    public static int daysFromToday(long millis) {
        // rounding keeps a day of 23 or 25 hours (daylight saving) one day
        return (int) Math.round((startOfDay(millis) - startOfDay(System.currentTimeMillis())) / 86400000d);
    }

    /** Like daysFromToday, for a time in seconds. */
    public static int getDaysFromToday(long seconds) {
        return daysFromToday(seconds * 1000L);
    }

    /** -1 when millis falls on a day before today, 0 on today, 1 on a later day. */
    public static int compareToToday(long millis) {
        return Integer.signum(daysFromToday(millis));
    }

    public static int compareToNow(long millis) {
        return compareToToday(millis);
    }

    /** Today as the number yyyyMMdd, e.g. 20240131; it grows by at least one each day. */
    public static int getDayFlag() {
        return Integer.parseInt(formatDate(System.currentTimeMillis(), "yyyyMMdd"));
    }

    /** A duration as "1天2小时3分", leaving out leading zero parts ("5分" under an hour). */
    public static String formatRemainingTime(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        return sb.append(minutes % 60).append("分").toString();
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- numbers -----------------------------------------------------------------------------

    /** The value with scale decimals, rounded by a BigDecimal rounding mode, e.g. (45.678f, 2, ROUND_DOWN) gives "45.67". */
    public static String formatAmount(float value, int scale, int roundingMode) {
        return new BigDecimal(Float.toString(value)).setScale(scale, roundingMode).toPlainString();
    }

    public static String formatDecimal(float value, int scale, int roundingMode) {
        return formatAmount(value, scale, roundingMode);
    }

    public static String round(float value, int scale, int roundingMode) {
        return formatAmount(value, scale, roundingMode);
    }

    // ---- text checks and masking -------------------------------------------------------------

    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /** An account of another platform is refused when it holds Chinese characters or spaces. */
    public static boolean isInvalidAccount(String account) {
        return TextUtils.isEmpty(account) || containsChinese(account) || account.matches(".*\\s.*");
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    public static boolean isUrlValid(String url) {
        return isValidUrl(url);
    }

    /** A mobile number with its middle four digits hidden: 13812345678 gives 138****5678. */
    public static String maskMobile(String mobile) {
        return mask(mobile, 3, 4);
    }

    public static String formatMobile(String mobile) {
        return maskMobile(mobile);
    }

    public static String formatPhone(String mobile) {
        return maskMobile(mobile);
    }

    /** An account (phone or e-mail): an e-mail keeps 3 characters and its domain, a number its ends. */
    public static String maskAccount(String account) {
        if (account != null && account.contains("@")) {
            int at = account.indexOf('@');
            return mask(account.substring(0, at), Math.min(3, at), 0) + account.substring(at);
        }
        return mask(account, 3, 4);
    }

    /** An ID number keeps its first and last four characters. */
    public static String maskId(String id) {
        return mask(id, 4, 4);
    }

    /** A name keeps only its last character: 张三丰 gives **丰. */
    public static String maskName(String name) {
        return mask(name, 0, 1);
    }

    private static String mask(String s, int keepStart, int keepEnd) {
        if (s == null) {
            return "";
        }
        if (s.length() <= keepStart + keepEnd) {
            // too short to keep both ends: hide all but the first character
            return s.isEmpty() ? s : s.charAt(0) + stars(s.length() - 1);
        }
        return s.substring(0, keepStart) + stars(s.length() - keepStart - keepEnd) + s.substring(s.length() - keepEnd);
    }

    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    // ---- screen ------------------------------------------------------------------------------

    /** Without a context (a holder bound from a fragment has no activity tag) the system density is used. */
    public static float getDensity(Context context) {
        return (context == null ? android.content.res.Resources.getSystem() : context.getResources()).getDisplayMetrics().density;
    }

    public static float getScale(Context context) {
        return getDensity(context);
    }

    public static float getScreenDensity(Context context) {
        return getDensity(context);
    }

    public static float getScreenScale(Context context) {
        return getDensity(context);
    }

    public static float getDisplayScale(Context context) {
        return getDensity(context);
    }

    /** The system status bar height in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ---- clipboard, apps, assets, bitmaps ----------------------------------------------------

    /** Puts text on the clipboard; false when there is no clipboard service. */
    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    public static boolean copyText(Context context, String text) {
        return copyToClipboard(context, text);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isPackageInstalled(context, packageName);
    }

    public static boolean isWxInstalled(Context context) {
        return isPackageInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isWeixinInstalled(Context context) {
        return isWxInstalled(context);
    }

    /** A text file from assets, read as UTF-8; "" when it cannot be read. */
    public static String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readAssetFile(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    public static String readAssetText(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    /** PNG bytes of the bitmap, recycling it afterwards when asked. */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** JPEG bytes of the bitmap of at most maxKb kilobytes (a share thumbnail), lowering quality, then size. */
    public static byte[] bitmapToBytes(Bitmap bitmap, int maxKb) {
        Bitmap current = bitmap;
        while (true) {
            for (int quality = 90; quality >= 10; quality -= 20) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= maxKb * 1024 || current.getWidth() <= 8) {
                    return out.toByteArray();
                }
            }
            current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
        }
    }
}
