/*
 * Runnable that, when run, calls AuthActivity.a with the held activity.
 */
package com.misano.circle.V500;

import com.alipay.sdk.auth.AuthActivity;

public class AuthActionRunnable implements Runnable {
    final AuthActivity activity;

    public AuthActionRunnable(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AuthActivity.a(activity);
    }
}
