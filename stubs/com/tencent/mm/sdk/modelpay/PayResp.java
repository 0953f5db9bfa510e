// A plain stand-in for the WeChat SDK's PayResp, written from the callers: the answer (type 5) to a
// PayReq, handed to WXPayEntryActivity's onResp.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
