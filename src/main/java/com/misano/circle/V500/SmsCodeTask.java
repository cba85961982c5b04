package com.misano.circle.V500;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class SmsCodeTask extends TimerTask {

	final SmsObserver observer;
	final String rawText;

	SmsCodeTask(SmsObserver smsobserver, String s) {
		this.observer = smsobserver;
		this.rawText = s;
	}

	/**
	 * Runs on the timer thread. The message reaches the handler's thread with what=31 and the
	 * digits under "code", which can be empty if the text had no digits.
	 */
	public void run() {
		Message msg = observer.handler.obtainMessage();
		Bundle b = new Bundle();

		b.putString("code", rawText.replaceAll("[^0-9]", ""));
		msg.setData(b);
		msg.what = 31;
		observer.handler.sendMessage(msg);

	}
}
