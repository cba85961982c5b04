// Stand-in for the EaseMob 2.x chat SDK's com.easemob.chat.EMGroupManager. Own code written from
// the app's callers (MainFragmentActivity after login). The stand-in keeps no groups, so there are
// none to load.
package com.easemob.chat;

public class EMGroupManager {

	private static EMGroupManager instance;

	public static synchronized EMGroupManager getInstance() {
		if (instance == null) {
			instance = new EMGroupManager();
		}
		return instance;
	}

	/** Loads the device's groups into memory; the stand-in keeps none. */
	public void loadAllGroups() {
	}
}
