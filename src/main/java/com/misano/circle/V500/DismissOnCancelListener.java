package com.misano.circle.V500;

import android.app.Dialog;
import android.content.DialogInterface;

class DismissOnCancelListener
    implements DialogInterface.OnCancelListener
{

    final PhotoPickHelper helper;
    final Dialog   dialog;
    
    DismissOnCancelListener(PhotoPickHelper helper, Dialog dialog)
    {
        this.helper = helper;
        this.dialog = dialog;
    }

    /**
     * Runs on back key or outside touch; both calls close the dialog.
     */
    public void onCancel(DialogInterface dialogInterface)
    {
      dialog.dismiss();
      dialog.cancel();
    }
}
