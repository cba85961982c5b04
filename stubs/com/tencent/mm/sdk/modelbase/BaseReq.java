// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the old package name is not
// served by any registry). A request handed to IWXAPI.sendReq; transaction is the caller's id.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
