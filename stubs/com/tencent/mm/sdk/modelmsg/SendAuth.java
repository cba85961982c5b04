// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (the old package name is not
// served by any registry). Only the login response is used by the app (code and state).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Resp extends BaseResp {

        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
