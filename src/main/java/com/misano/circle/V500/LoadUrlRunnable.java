/*
 * Runnable that, when run, passes the stored URL to AuthActivity.d(activity).loadUrl for the held
 * activity.
 */
package com.misano.circle.V500;

import com.alipay.sdk.auth.AuthActivity;

public class LoadUrlRunnable implements Runnable {
    final AuthActivity activity;
    final String url;

    public LoadUrlRunnable(AuthActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        AuthActivity.d(activity).loadUrl(url);
    }
}
