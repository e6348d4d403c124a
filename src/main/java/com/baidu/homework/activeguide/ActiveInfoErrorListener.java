/*
 * Error callback for the request made in requestActiveInfo. It only logs the NetError and changes
 * no ConfigStatus state, so when handleAction saved the time first, the next attempt waits until
 * another day.
 */
package com.baidu.homework.activeguide;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActiveInfoErrorListener extends NetRequest.ErrorListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    ActiveInfoErrorListener() {
    }

    @Override
    public void onErrorResponse(NetError netError) {
        if (!PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 10459, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            LogUtil.Companion.e(ActiveGuideManager.getTag(), "更新资源异常，异常原因:" + netError);
        }
    }
}
