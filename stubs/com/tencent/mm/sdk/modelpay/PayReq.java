// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (the old package name is not
// served by any registry). The fields YcMyPayMoneyActivity copies from the server's order; the
// stand-in IWXAPI does not send it anywhere (WeChat is never installed), so nothing is paid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
