/*
 * Runnable that, when run, passes its stored H5AuthActivity to the static method H5AuthActivity.c.
 */
package com.misano.circle.V500;

import com.alipay.sdk.app.H5AuthActivity;

public class H5AuthRunnable implements Runnable {

    final H5AuthActivity activity;

    public H5AuthRunnable(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        H5AuthActivity.c(activity);
    }
}
