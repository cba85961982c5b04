/*
 * Handler callback that forwards every message to ShareManager.handleShareMessage and returns
 * false, so the Handler's own handling still follows.
 */
package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

class ShareMessageCallback2 implements Handler.Callback {
	
	final ShareManager shareManager;
	
	ShareMessageCallback2(ShareManager mngr) {
		shareManager = mngr;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		shareManager.handleShareMessage(msg);
		return false;
	}
}
