// Stand-in for the EaseMob 2.x chat SDK's com.easemob.EMConnectionListener. Own code written from
// the app's callers (MainFragmentActivity.MyConnectionListener).
package com.easemob;

public interface EMConnectionListener {

	/** Called when a login has connected the chat session. */
	void onConnected();

	/** Called when the session is lost; error is one of the EMError codes. */
	void onDisconnected(int error);
}
