/*
 * Runnable that calls only AuthActivity.b on the held activity; unlike AuthInitRunnable, it does
 * not call AuthActivity.i first.
 */
package com.misano.circle.V500;

import com.alipay.sdk.auth.AuthActivity;

public class AuthResultRunnable implements Runnable {
    final AuthActivity activity;

    public AuthResultRunnable(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AuthActivity.b(activity);
    }
}
