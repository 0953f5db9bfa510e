// A plain stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes, written from the callers.
// There is no WeChat or its pay service here, so every payment answers unpaid: sendReq(PayReq) starts
// the app's .wxapi.WXPayEntryActivity, as WeChat does, with a pay answer (errCode -2, the user
// cancelled) in the Intent extras, and handleIntent on that Intent hands it to handler.onResp.
// ONLY TESTS MAY SET paidForTests (package-private, so from a test class in this package): while it is
// true the answers are paid (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** Test-only switch: true makes the next pay answers paid (errCode 0). */
    static volatile boolean paidForTests = false;

    private static final String EXTRA_TYPE = "wxstandin_resp_type";
    private static final String EXTRA_ERR_CODE = "wxstandin_resp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                final Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, paidForTests ? 0 : -2);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
