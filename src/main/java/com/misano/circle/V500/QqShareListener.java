/*
 * Handles the QQ SDK's share callback for both QQ and Qzone shares and reports a successful share
 * back to ShareManager; cancel and error do nothing.
 */
package com.misano.circle.V500;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqShareListener implements IUiListener {
	
	final ShareManager shareManager;

	QqShareListener(ShareManager mngr) {
		shareManager = mngr;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object arg0) {
		handleResponse((JSONObject) arg0);
	}

	@Override
	public void onError(UiError arg0) {

	}

	protected void handleResponse(JSONObject response) {
		try {
			String ret = "";
			// Only a "ret" of "0" reports success; a null response or a missing "ret" leaves the
			// empty string, which reports nothing, and exceptions inside the try are dropped.
			if (null != response && !response.isNull("ret")) {
				ret = response.getString("ret");
			}
			if (null != ret) {
				if (ret.equals("0")) {
					shareManager.sendShareSuccessService(ShareChannel.QQ.getValue());
				} 
			} 
		} catch (Exception e) {
		}
	}
}
