/*
 * Forwards every Handler message to CBaseFragmentActivity.handleBaseMessage and returns false, so
 * the Handler still runs its own handleMessage.
 */
package com.zenvetro.common.activity;

import android.os.Handler;
import android.os.Message;

public class BaseFragmentActivityHandlerCallback implements Handler.Callback{
 final CBaseFragmentActivity activity;

public BaseFragmentActivityHandlerCallback (CBaseFragmentActivity activity){
 this.activity = activity;
}
@Override
public boolean handleMessage(Message msg) {
 activity.handleBaseMessage(msg);
 return false;
}
}
