// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the old package name is
// not served by any registry). The API it makes answers as if WeChat were not installed:
// isWXAppInstalled() and registerApp() are false, sendReq() sends nothing and returns false, and
// handleIntent() finds no WeChat reply in the intent, so the handler is never called.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
