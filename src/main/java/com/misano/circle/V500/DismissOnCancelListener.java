package com.misano.circle.V500;

import android.app.Dialog;
import android.content.DialogInterface;

class DismissOnCancelListener
    implements DialogInterface.OnCancelListener
{

    final PhotoPickHelper helper;
    final Dialog   dialog;
    
    DismissOnCancelListener(PhotoPickHelper photopickerhelper, Dialog dialog1)
    {
        helper = photopickerhelper;
        dialog = dialog1;
    }

    /**
     * Runs on back key or outside touch; both calls close the dialog.
     */
    public void onCancel(DialogInterface dialoginterface)
    {
      dialog.dismiss();
      dialog.cancel();
    }
}
