package com.misano.circle.V500;

import android.os.Handler;
import android.os.Message;

import com.zenvetro.common.activity.CBaseFragment;

public class BaseFragmentHandlerCallback implements Handler.Callback{
 final CBaseFragment fragment;

public BaseFragmentHandlerCallback (CBaseFragment fragment){
 this.fragment = fragment;
}
@Override
public boolean handleMessage(Message msg) {
 fragment.handleBaseMessage(msg);
 return false;
}
}
