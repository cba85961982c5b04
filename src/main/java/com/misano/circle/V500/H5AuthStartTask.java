/*
 * Runnable that keeps an H5AuthActivity and, when run, hands it to the static helper a.
 */
package com.misano.circle.V500;

import com.alipay.sdk.app.H5AuthActivity;

public class H5AuthStartTask implements Runnable {
	
	final H5AuthActivity activity;

	public H5AuthStartTask(H5AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		H5AuthActivity.a(this.activity);
	}
}
