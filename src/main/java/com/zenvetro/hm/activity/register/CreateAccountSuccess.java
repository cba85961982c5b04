/*
 * Runs on the UI thread after account creation succeeds: stores the entered phone as the app's
 * user name, then saves the response and opens the main screen.
 */
package com.zenvetro.hm.activity.register;

import com.zenvetro.common.app.CApplication;

class CreateAccountSuccess implements Runnable {

    final CreateAccountTask task;
	CreateAccountSuccess (CreateAccountTask task) {
		this.task = task;
	}
	
    public void run() {
    	CApplication.getInstance().setUserName(this.task.activity.phone);
    	this.task.activity.gotoMainAndSaveSPF_register(this.task.bean);
    }
}
