/*
 * Runnable pairing an H5AuthActivity with a URL; when run, it calls loadUrl with that URL on the
 * object H5AuthActivity.d returns for the activity.
 */
package com.misano.circle.V500;

import com.alipay.sdk.app.H5AuthActivity;

public class H5LoadUrlTask implements Runnable {

    final String url;
    final H5AuthActivity activity;

    public H5LoadUrlTask(H5AuthActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        H5AuthActivity.d(this.activity).loadUrl(this.url);
    }
}
