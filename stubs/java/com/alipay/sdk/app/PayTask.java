// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android, PayTask), which the registry does
// not serve. No payment happens here: every order answers unpaid (resultStatus 4000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * The answer payV2 gives. The app never changes it; only a test may set another SDK status
     * ("9000" paid, "6001" cancelled) and must set it back.
     */
    public static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * Answers with the SDK's result keys: resultStatus, memo, result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "4000".equals(resultStatus) ? "支付宝不可用，订单未支付" : "");
        result.put("result", "");
        return result;
    }
}
