/*
 * Holds the arguments of one request so it can run on a pool thread, where run passes them
 * unchanged to RequestManager.requestSync.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

class AsyncRequestTask extends RunnableTask {
	final RequestManager manager;
	final Context context;
	final String actionName;
	final String url;
	final Hashtable headers;
	final String method;
	final String payload;
	final Hashtable errorParams;

	AsyncRequestTask(
			RequestManager manager,Context context, String actionName, String url,
			Hashtable headers, String method, String payload,
			Hashtable errorParams) {
		super();

		this.manager = manager;
		this.context = context;
		this.actionName = actionName;
		this.url = url;
		this.headers = headers;
		this.method = method;
		this.payload = payload;
		this.errorParams = errorParams;
	}

	@Override
	public void run() {
		// Runs synchronously on whichever thread executes the task; the outcome reaches callers
		// only through the broadcast that requestSync sends, and its return value is dropped here.
		manager.requestSync(this.context, this.actionName,
				this.url, this.headers, this.method, this.payload,
				this.errorParams);
	}
}
