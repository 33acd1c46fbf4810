// Stand-in for the Alipay SDK's PayTask (billing, not served; Alipay is not rebuilt): every payment answers "cancelled by the user" (resultStatus 6001); only a test's own call to setTestResultStatus changes the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus the following payments answer (e.g. "9000" paid, "8000"
     * pending, "4000" failed); null restores the default "6001" (cancelled).
     */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Answers in Alipay's string form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + answer.get("resultStatus") + "};memo={" + answer.get("memo")
                + "};result={" + answer.get("result") + "}";
    }

    /** Answers in Alipay's map form with the keys resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus != null ? testResultStatus : CANCELLED;
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("memo", CANCELLED.equals(status) ? "用户中途取消" : "");
        answer.put("result", "");
        return answer;
    }
}
