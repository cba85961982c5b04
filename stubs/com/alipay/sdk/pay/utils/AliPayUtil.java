// Stands in for the app's Alipay helper com.alipay.sdk.pay.utils.AliPayUtil, which is missing from
// the tree and is not part of the Alipay SDK (it sits in the SDK's package, as the vendor's demo
// code did). Written from its one caller, YcMyPayMoneyActivity: pay(view, order) hands the order
// the server returned to PayTask on a background thread and toasts the outcome on the main thread.
// The order's fields are not known to the caller, so the whole bean goes to PayTask as JSON.
package com.alipay.sdk.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.zenvetro.hm.model.bean.AliPayBean;

public class AliPayUtil {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AliPayUtil(Context context) {
        this.context = context;
    }

    public void pay(View v, AliPayBean order) {
        final String orderInfo = JSON.toJSONString(order);
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        }).start();
    }

    /** resultStatus 9000 is paid, 8000 is still being confirmed, anything else is not paid. */
    private void showResult(String result) {
        String status = "";
        int start = result.indexOf("resultStatus={");
        if (start >= 0) {
            start += "resultStatus={".length();
            status = result.substring(start, result.indexOf('}', start));
        }
        String text;
        if ("9000".equals(status)) {
            text = "支付成功";
        } else if ("8000".equals(status)) {
            text = "支付结果确认中";
        } else {
            text = "支付失败";
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
