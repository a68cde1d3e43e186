package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk): a billing service that pays nothing.
 * payV2 answers with resultStatus "6001" (the user cancelled), so every order stays unpaid. Only a
 * test may change the next answer, through setNextResultStatusForTest; it applies to one payV2 call.
 */
public class PayTask {

    private static final String STATUS_CANCELLED = "6001";

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the resultStatus the next payV2 call answers with (e.g. "9000"), after which the
     * answer is "6001" again.
     */
    public static synchronized void setNextResultStatusForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : STATUS_CANCELLED;
        nextResultStatus = null;
        return status;
    }

    /**
     * Answers with the keys the SDK uses: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", STATUS_CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}
