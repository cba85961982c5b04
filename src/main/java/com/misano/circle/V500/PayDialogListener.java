/*
 * Dialog click listener that passes the payInfo string stored at construction to the
 * YuetaController's getToYY_Baoming_Pay, ignoring which button was clicked.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;

class PayDialogListener implements android.content.DialogInterface.OnClickListener {
	
	String payInfo;
	 final YuetaController owner;


    public PayDialogListener(YuetaController tencenter, String payInfo) {
        owner = tencenter;
        this.payInfo = payInfo;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {

    	owner.getToYY_Baoming_Pay(payInfo);
    }

	
}
