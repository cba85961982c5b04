// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the old package name is not
// served by any registry). Only the members the app calls; see WXAPIFactory for the behaviour.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
