// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry). No
// payment is made: pay() answers at once with the result string of a payment the user cancelled,
// "resultStatus={6001};memo={...};result={}". Only a test may make it answer paid, through
// setPaidForTest(true); the app never calls that.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** FOR TESTS ONLY: makes every later pay() answer resultStatus 9000 (paid), or back to cancelled. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
