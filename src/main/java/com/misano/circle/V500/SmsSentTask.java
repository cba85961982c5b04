package com.misano.circle.V500;

import java.util.TimerTask;

class SmsSentTask extends TimerTask {

	final SmsObserver observer;

	SmsSentTask(SmsObserver smsobserver) {
		this.observer = smsobserver;
	}

	/**
	 * Posts empty message 32 after the 2 s delay.
	 */
	public void run() {

		observer.handler.sendEmptyMessage(32);
	}
}
