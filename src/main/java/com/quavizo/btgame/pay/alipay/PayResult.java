package com.quavizo.btgame.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay payment, either the map of the v2 call or the string of the old call
 * ("resultStatus={9000};memo={...};result={...}"). resultStatus "9000" means paid, "8000" being confirmed,
 * anything else failed or cancelled.
 */
public class PayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    /**
     * The text between "key={" and the "}" that ends that entry (followed by ";" or the end), or null.
     */
    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while (from <= content.length()) {
            int i = content.indexOf(prefix, from);
            if (i < 0) {
                return null;
            }
            if (i == 0 || content.charAt(i - 1) == ';') {
                start = i + prefix.length();
                break;
            }
            from = i + 1;
        }
        if (start < 0) {
            return null;
        }
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf('}');
            if (end < start) {
                return null;
            }
        }
        return content.substring(start, end);
    }
}
