package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

import com.zenvetro.common.activity.CBaseFragmentActivity;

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
