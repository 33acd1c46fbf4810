// Stand-in for ByteDance AppLog's EventUtils (vendor SDK, not served; the conversion service is not rebuilt): register / purchase conversion events, which go nowhere.
package com.ss.android.common.lib;

public final class EventUtils {

    private EventUtils() {
    }

    public static void setRegister(String method, boolean isSuccess) {
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                   String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
    }
}
