/*
 * Handles failure of the class-summary request sent in onMessageType. It only logs, so
 * classSummary keeps its previous value and no reward or summary view is shown for that request.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.animation2.AiBxConstants;

public final class SummaryErrorListener extends NetRequest.ErrorListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    SummaryErrorListener() {
    }

    @Override
    public void onErrorResponse(NetError err) {
        if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 43363, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        AiBxConstants.logger.e("AiBxComponentServiceImpl", "getSummaryData：接口请求失败");
    }
}
