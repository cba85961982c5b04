/*
 * Runnable that holds off a call to AuthActivity.c on the held activity until run() executes.
 */
package com.misano.circle.V500;

import com.alipay.sdk.auth.AuthActivity;

public class AuthCloseRunnable implements Runnable {
    final AuthActivity activity;

    public AuthCloseRunnable(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AuthActivity.c(activity);
    }
}
