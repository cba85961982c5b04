/*
 * Background thread that calls AuthActivity.a with the activity of the listener that started it.
 */
package com.misano.circle.V500;

import com.alipay.sdk.auth.AuthActivity;

class RetryAuthThread extends Thread {
    final RetryAuthClickListener listener;

    RetryAuthThread(RetryAuthClickListener listener) {
        this.listener = listener;
    }

    @Override
	public void run() {
        AuthActivity.a(listener.activity);
    }
}
