package com.baidu.homework.common.pay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The older pay flow's WeChat Pay result handler: it keeps the last result for the page that
 * started the payment to read when it resumes.
 */
public final class LegacyWxPayResultHandler {
    private static final LegacyWxPayResultHandler INSTANCE = new LegacyWxPayResultHandler();

    private Integer lastErrCode;

    private LegacyWxPayResultHandler() {
    }

    public static LegacyWxPayResultHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void onResp(BaseResp resp) {
        lastErrCode = resp == null ? null : resp.errCode;
    }
}
