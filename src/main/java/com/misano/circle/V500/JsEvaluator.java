/*
 * Runnable that prefixes the stored script with "javascript:" and passes it to loadUrl on the
 * object H5AuthActivity.d returns for the stored activity; any exception is printed and swallowed.
 */
package com.misano.circle.V500;

import com.alipay.sdk.app.H5AuthActivity;

/**
 * Evaluate JavaScript code in webview
 */
public class JsEvaluator implements Runnable
{
    final H5AuthActivity activity;
    final String script;

    public JsEvaluator(H5AuthActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    public void run() {
        try {
            H5AuthActivity.d(activity).loadUrl("javascript:"+script);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
