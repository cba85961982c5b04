/*
 * Reports a failed chat-server account creation to the user with a toast, running on the UI thread
 * after CreateAccountTask catches the exception.
 */
package com.zenvetro.hm.activity.register;

import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

class CreateAccountError implements Runnable {
	final CreateAccountTask task;
	final EaseMobException exception;
	
	CreateAccountError (CreateAccountTask task,EaseMobException e) {
		this.task = task;
		this.exception = e;
	}

    public void run() {
        // The error code picks one of three fixed messages: no network, user already exists, or
        // unauthorized. Any other code shows a generic failure prefix followed by the exception's
        // own message.
        int errorCode=exception.getErrorCode();
        
        if(errorCode == EMError.NONETWORK_ERROR){
        	this.task.activity.mToast.show("网络异常，请检查网络！");
        }else if(errorCode == EMError.USER_ALREADY_EXISTS){
        	this.task.activity.mToast.show("用户已存在！");
        }else if(errorCode == EMError.UNAUTHORIZED){
        	this.task.activity.mToast.show("注册失败，无权限！");
        }else{
        	this.task.activity.mToast.show("注册失败: " + exception.getMessage());
        }
    }
}
