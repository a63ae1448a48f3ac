// Stand-in for the Alipay SDK's payment helper (which can't be had here). Billing: it never pays;
// doPay() answers as Alipay does when the payment is not completed, and nothing is charged.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.widget.Toast;

public class PayDemoActivity {
    private final Activity activity;

    /** signStr: the signed order string; sn: the shop's order number; type: "1" a top-up. */
    public PayDemoActivity(Activity activity, String signStr, String sn, String type) {
        this.activity = activity;
    }

    /** Answers unpaid (Alipay's resultStatus 6001, "支付未完成"). */
    public void doPay() {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
