package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards every message to PhotoPickHelper.dispatchMessage.
 */
class PickerMessageHandler implements Handler.Callback
{

	
    final PhotoPickHelper owner;
    
    PickerMessageHandler(PhotoPickHelper helper)
    {
        owner = helper;
    }

    public boolean handleMessage(Message message)
    {
        owner.dispatchMessage(message);
        
		// Returning false lets the Handler's own handleMessage run too.
		return false;
    }
}
