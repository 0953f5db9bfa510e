// A plain stand-in for the WeChat SDK's BaseReq, written from the callers: a request the app hands to
// IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
