package com.misano.circle.V500;

import android.app.Dialog;
import android.view.View;

class CancelClickListener
    implements android.view.View.OnClickListener
{

    final PhotoPickHelper helper;

    final Dialog   dialog;
    
    CancelClickListener(PhotoPickHelper helper, Dialog dialog)
    {
        this.helper = helper;
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog. No message is posted, so nothing gets launched.
     */
    public void onClick(View view)
    {
      dialog.dismiss();
      dialog.cancel();
    }

}
