/*
 * Runnable that, when run, passes the stored activity to two static H5AuthActivity helpers, i
 * first and then b.
 */
package com.misano.circle.V500;

import com.alipay.sdk.app.H5AuthActivity;

public class H5AuthFinishTask implements Runnable {
	final H5AuthActivity activity;

	public H5AuthFinishTask(H5AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		H5AuthActivity.i(activity);
		H5AuthActivity.b(activity);
	}
}
