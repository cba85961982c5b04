/*
 * Runs a script through AuthActivity.d(activity).loadUrl as a "javascript:" URL. Exceptions are
 * printed rather than rethrown to the thread that runs this.
 */
package com.misano.circle.V500;

import com.alipay.sdk.auth.AuthActivity;

public class JavaScriptInjectRunnable implements Runnable {
	final AuthActivity activity;
	final String script;

	public JavaScriptInjectRunnable(AuthActivity activity, String script) {
		this.activity = activity;
		this.script = script;
	}

	@Override
	public void run() {
		try {
			AuthActivity.d(activity).loadUrl(
					"javascript:" + script);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
