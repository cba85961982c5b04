package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

import com.zenvetro.common.activity.CBaseActivity;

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
