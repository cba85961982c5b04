package com.misano.circle.V500;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class LocalFileClickListener
    implements android.view.View.OnClickListener
{

    final PhotoPickHelper helper;
    final Dialog   dialog;
    
    LocalFileClickListener(PhotoPickHelper helper, Dialog dialog)
    {
        this.helper = helper;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog, then posts Msg_localfile so the gallery picker is launched from the
     * handler.
     */
    public void onClick(View view)
    {
      dialog.dismiss();
      dialog.cancel();
      
      Message localmessage = new Message();
      localmessage.what = helper.Msg_localfile;
      helper.handler.sendMessage(localmessage);
    }
}
