package com.misano.circle.V500;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class TakePhotoClickListener
    implements android.view.View.OnClickListener
{

    final PhotoPickHelper helper;
    final Dialog   dialog;
    
    TakePhotoClickListener(PhotoPickHelper helper, Dialog dialog)
    {
        this.helper = helper;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog, then posts Msg_takepicture so the camera is launched from the handler.
     */
    public void onClick(View view)
    {	
      dialog.dismiss();
      dialog.cancel();
      
      Message message = new Message();
      message.what = helper.Msg_takepicture;
      helper.handler.sendMessage(message);
    }
}
