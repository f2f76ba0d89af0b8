// Stand-in for the Alipay SDK's PayTask: billing is not available here, so every payment answers "6001" (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Always unpaid: resultStatus "6001" (cancelled) with a memo and an empty result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成：此处不提供支付宝支付");
        result.put("result", "");
        return result;
    }
}
