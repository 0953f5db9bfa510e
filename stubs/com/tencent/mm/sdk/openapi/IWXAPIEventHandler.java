// A plain stand-in for the WeChat SDK's IWXAPIEventHandler, written from the callers: what
// IWXAPI.handleIntent hands the request or answer found in an Intent to.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
