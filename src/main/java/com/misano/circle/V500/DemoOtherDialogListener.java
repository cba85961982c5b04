/*
 * Dialog click listener bound to a DemoActivity. Its public constructor ignores the
 * ConstructorMarker argument and delegates to the private one-argument constructor, which stores
 * the activity.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

import com.zenvetro.demo.activity.DemoActivity;

public  class DemoOtherDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final DemoActivity activity;

	
	
	private DemoOtherDialogListener(DemoActivity activity){
		this.activity = activity;
	}
	
	public DemoOtherDialogListener(DemoActivity activity, ConstructorMarker marker) {
		this(activity);
	}


	public void onClick(DialogInterface dialogInterface, int i)
    {

    }

	
}
