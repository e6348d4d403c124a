/*
 * Reports the serving process's LiveProcessManager.startTimeMillis to a caller in another process.
 * getInitTime sends a request with no bundle. process answers with a new Bundle that holds the
 * time as a long under "MtdGetInitTime", and getInitTime reads it back.
 */
package com.dradenor.communication.core.transact.impl;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.transact.BaseTransactAction;

/**
 * <pre>
 *
 * method 获取服务初始化时间.
 *
 * </pre>
 */

public class MtdGetInitLiveProcessTime extends BaseTransactAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String key = "MtdGetInitTime";

    @Override
    public Bundle process(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 28406, new Class[]{Bundle.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        // The incoming bundle is ignored; the answer is always a fresh bundle.
        Bundle bundle1 = new Bundle();
        bundle1.putLong(key, LiveProcessManager.startTimeMillis);
        return bundle1;
    }

    /**
     * 获取整个多进程启动的初始化时间
     */
    public static long getInitTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28407, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        // getLong returns 0 when the returned bundle lacks the key, such as an empty Bundle.
        return invoke(MtdGetInitLiveProcessTime.class).getLong(key);
    }
}
