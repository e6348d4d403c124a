/*
 * Carries a normal-exit flag from one process to another. sendNormalExit always sends
 * NORMAL_EXIT=true through invoke. On the receiving side, process turns the flag into
 * MonitorLiveActivity.normalExitTag, "1" or "0", which MonitorLiveActivity.clearMain resets to
 * "0".
 */
package com.dradenor.communication.core.transact.impl;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.process.ProcessNlogger;
import com.dradenor.communication.core.transact.BaseTransactAction;

/**
 * 保存直播结束的标记
 */
public class NormalExitLive extends BaseTransactAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Bundle process(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 28408, new Class[]{Bundle.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        if (bundle == null) {
            return new Bundle();
        }
        // getBoolean defaults to false, so a bundle without NORMAL_EXIT sets the tag back to "0";
        // an empty bundle gives "0", while the bundle built by sendNormalExit gives "1".
        MonitorLiveActivity.normalExitTag = bundle.getBoolean("NORMAL_EXIT") ? "1" : "0";
        LiveProcessManager.logger.e("NormalExitLive", "receiverFromClient " + ProcessNlogger.currentProcessName() + " MonitorLiveActivity.normalExitTag=" + MonitorLiveActivity.normalExitTag);
        return bundle;
    }

    /**
     * 发送直播结束的标记
     *
     * @return
     */
    public static Bundle sendNormalExit() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28409, new Class[0], Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("NORMAL_EXIT", true);
        LiveProcessManager.logger.e("NormalExitLive", "sendActivityToMain " + ProcessNlogger.currentProcessName());
        return invoke(NormalExitLive.class, bundle);
    }
}
