/*
 * Forwards every Handler message to CBaseActivity.handleBaseMessage and returns false, so the
 * Handler still runs its own handleMessage.
 */
package com.zenvetro.common.activity;

import android.os.Handler;
import android.os.Message;

public class BaseActivityHandlerCallback implements Handler.Callback{
 final CBaseActivity activity;

public BaseActivityHandlerCallback (CBaseActivity activity){
 this.activity = activity;
}
@Override
public boolean handleMessage(Message msg) {
 activity.handleBaseMessage(msg);
 return false;
}
}
