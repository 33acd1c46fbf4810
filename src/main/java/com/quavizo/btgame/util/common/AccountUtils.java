package com.quavizo.btgame.util.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Local checks of what the user types before it is sent.
 */
public class AccountUtils {

    /** 6 to 20 letters, digits or underscores. */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** 2 to 15 Chinese characters, with the middle dot of transliterated names allowed inside. */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");

    public static boolean isValidAccount(String account) {
        return !TextUtils.isEmpty(account) && ACCOUNT.matcher(account).matches();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isChineseName(String name) {
        return !TextUtils.isEmpty(name) && name.length() >= 2 && name.length() <= 15
                && CHINESE_NAME.matcher(name).matches();
    }
}
