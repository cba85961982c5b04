/*
 * Runnable that, when run, calls AuthActivity.i and then AuthActivity.b on the held activity, in
 * that order.
 */
package com.misano.circle.V500;

import com.alipay.sdk.auth.AuthActivity;

public class AuthInitRunnable implements Runnable {
    final AuthActivity activity;

    public AuthInitRunnable(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AuthActivity.i(activity);
        AuthActivity.b(activity);
    }
}
