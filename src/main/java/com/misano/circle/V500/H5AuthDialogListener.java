/*
 * Dialog click listener for an H5AuthActivity. Each click, whatever the button, builds a new
 * AuthThread around this listener and starts it.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5AuthActivity;

public class H5AuthDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final H5AuthActivity activity;

	
	
	public H5AuthDialogListener(H5AuthActivity activity){
		this.activity = activity;
	}


	public void onClick(DialogInterface dialogInterface, int i)
    {
		AuthThread authThread = new AuthThread(this);
		authThread.start();
    }

	
}
