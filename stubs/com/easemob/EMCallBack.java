// Stand-in for the EaseMob 2.x chat SDK's com.easemob.EMCallBack (the SDK is not served by any
// registry). Own code written from the app's callers: the result callback of login, logout and
// sendMessage.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
