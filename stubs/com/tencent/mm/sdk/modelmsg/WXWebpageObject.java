// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject (the old package name
// is not served by any registry). The web page a share points to.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
