// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (the old package name
// is not served by any registry). Req carries a share to a chat (WXSceneSession) or to Moments
// (WXSceneTimeline); Resp is the share result type 2 that WXEntryActivity reads.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            return 2;
        }
    }
}
