// Stand-in for the Alipay SDK (not served): no payment is made; every pay call answers unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus when the payment did not happen (user cancelled). */
    public static final String NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NOT_PAID);
        result.put("memo", "payment is not available");
        result.put("result", "");
        return result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + NOT_PAID + "};memo={payment is not available};result={}";
    }

    public String getVersion() {
        return "0";
    }
}
