// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the old package name is
// not served by any registry). Written from WXEntryActivity.onResp: getType() (1 auth, 2 share,
// 5 pay), errCode, errStr and the ErrCode constants. The stand-in IWXAPI never delivers one, since
// WeChat is never installed.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
