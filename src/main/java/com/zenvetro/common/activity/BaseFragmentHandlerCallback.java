/*
 * Forwards every Handler message to CBaseFragment.handleBaseMessage and returns false, so the
 * Handler still runs its own handleMessage.
 */
package com.zenvetro.common.activity;

import android.os.Handler;
import android.os.Message;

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
