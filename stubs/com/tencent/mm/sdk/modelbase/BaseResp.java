// A plain stand-in for the WeChat SDK's BaseResp, written from the callers: the answer handed to
// IWXAPIEventHandler.onResp; errCode 0 is done, -1 failed, -2 the user cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
