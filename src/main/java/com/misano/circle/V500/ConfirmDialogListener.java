/*
 * Dialog click listener that keeps a key and value captured at construction and passes both to the
 * controller's buyMobileWx, whichever button is clicked.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	
	String key;
	String value;
	 final YuetaController owner;


    public ConfirmDialogListener(YuetaController tencenter,String key,String value) {
        owner = tencenter;
    
        this.key = key;
        this.value = value;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {

    	owner.buyMobileWx(key,value);
    }

	
}
