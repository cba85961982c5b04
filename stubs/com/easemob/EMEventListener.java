// Stand-in for the EaseMob 2.x chat SDK's com.easemob.EMEventListener. Own code written from the
// app's callers (ChatAdminActivity, QuickYYActivity).
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
