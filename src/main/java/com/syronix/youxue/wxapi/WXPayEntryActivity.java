/*
 * Entry activity for payment results from the WeChat SDK. The launch intent is passed to an
 * IWXAPI, which calls onResp. A pay response is logged and forwarded to the new or the legacy
 * result handler, chosen by PaySdkConfig.useNewSdk(), and then the activity finishes. Requests are
 * ignored. Methods with a body first let PatchProxy redirect the call.
 */
package com.syronix.youxue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syronix.pay.PaySdkConfig;
import com.syronix.pay.WxPayResultHandler;
import com.syronix.pay.log.PayLogger;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27739, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Created with a null app id and never registered; it is only used to parse incoming
        // intents.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 27740, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent() matching the intent now being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 27741, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // 5：微信支付的返回
        if (resp.getType() == 5) {
            // Only type 5 is acted on, and only then does the activity finish; other response
            // types return without closing it.
            if (PaySdkConfig.useNewSdk()) {
                PayLogger.log("fe pay weixin result go newSdk");
                WxPayResultHandler.getInstance().onResp(resp);
            } else {
                PayLogger.log("fe pay weixin result go oldSdk");
                com.baidu.homework.common.pay.LegacyWxPayResultHandler.getInstance().onResp(resp);
            }
            finish();
        }
    }
}
