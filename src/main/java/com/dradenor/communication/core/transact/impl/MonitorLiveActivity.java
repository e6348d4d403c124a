/*
 * Carries foreground-activity state between processes, with one action class used on both ends. On
 * the sending side, sendActivityToMain, sendCountToMain and sendActivityNameToMain record
 * liveCount and liveLastActivity locally, then invoke this action with a bundle. On the receiving
 * side, process copies whichever fields are present into foregroundCount and activityName.
 * clearMain resets the receiving fields and normalExitTag, which NormalExitLive writes; clearLive
 * resets the sending fields. All state is static and volatile, so there is one copy per process,
 * but related fields are not updated together atomically.
 */
package com.dradenor.communication.core.transact.impl;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.process.ProcessNlogger;
import com.dradenor.communication.core.transact.BaseTransactAction;

public class MonitorLiveActivity extends BaseTransactAction {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last foreground count received; written only by process and clearMain.
     */
    public volatile static int foregroundCount = 0;

    /**
     * Bundle keys read by process and written by the send methods; both ends must use the same
     * strings.
     */
    private static final String ACTIVITY_BUNDLE_KEY = "ACTIVITY_NAME";
    private static final String FOREGROUND_COUNT_KEY = "FOREGROUND_COUNT";
    public volatile static String activityName = "";
    public volatile static String liveLastActivity = "";
    /**
     * Holds "1" or "0"; NormalExitLive.process sets it and clearMain resets it to "0".
     */
    public volatile static String normalExitTag = "0";

    /**
     * Last count this process sent; it is set before the request goes out, so it changes whatever
     * the call returns.
     */
    public volatile static int liveCount = 0;

    /**
     * clearMain
     */
    public static void clearMain() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        foregroundCount = 0;
        activityName = "";
        normalExitTag = "0";
        LiveProcessManager.logger.e("MonitorLiveActivity", "clearMain");
    }

    @Override
    public Bundle process(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 28395, new Class[]{Bundle.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        if (bundle == null) {
            return new Bundle();
        }

        // getInt returns the default when the key is missing, so -1 marks an absent count, and a
        // sender passing -1 leaves foregroundCount unchanged; sendActivityNameToMain sends no
        // count, so only activityName changes.
        int count = bundle.getInt(FOREGROUND_COUNT_KEY, -1); // -1 为非法值。
        if (count != -1) {
            foregroundCount = count;
        }
        // getString with a null default also yields null for a stored null value, so a null name
        // is ignored here.
        String actName = bundle.getString(ACTIVITY_BUNDLE_KEY, null);
        if (actName != null) {
            activityName = actName;
        }

        LiveProcessManager.logger.e("MonitorLiveActivity", "receiverFromClient " + ProcessNlogger.currentProcessName() + " foregroundCount=" + foregroundCount + " actName:" + activityName);

        // Echoes the request bundle back to the caller.
        return bundle;
    }

    /**
     * clearLive
     */
    public static void clearLive() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        liveLastActivity = "";
        liveCount = 0;
        LiveProcessManager.logger.e("MonitorLiveActivity", "clearLive");
    }

    /**
     * 发送Activity名字到主进程
     *
     * @param count
     * @param actName
     * @return
     */
    public static Bundle sendActivityToMain(int count, String actName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{count, actName}, null, changeQuickRedirect, true, 28397, new Class[]{Integer.TYPE, String.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FOREGROUND_COUNT_KEY, count);
        liveCount = count;
        // A null name is neither recorded nor sent, so the receiver keeps its previous
        // activityName; for example, sendActivityToMain(3, null) updates only the count.
        if (actName != null) {
            liveLastActivity = actName;
            bundle.putString(ACTIVITY_BUNDLE_KEY, actName);
        }
        LiveProcessManager.logger.e("MonitorLiveActivity", "sendActivityToMain " + ProcessNlogger.currentProcessName() + " count:" + count + " actName:" + actName);
        return invoke(MonitorLiveActivity.class, bundle);
    }

    /**
     * 发送activityCount到主进程
     *
     * @param count
     * @return
     */
    public static Bundle sendCountToMain(int count) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{count}, null, changeQuickRedirect, true, 28398, new Class[]{Integer.TYPE}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FOREGROUND_COUNT_KEY, count);
        liveCount = count;
        LiveProcessManager.logger.e("MonitorLiveActivity", "sendActivityToMain count:" + ProcessNlogger.currentProcessName() + " count:" + count + " liveLastActivity=" + liveLastActivity);
        return invoke(MonitorLiveActivity.class, bundle);
    }

    /**
     * 发送actName到主进程
     *
     * @param actName
     * @return
     */
    public static Bundle sendActivityNameToMain(String actName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actName}, null, changeQuickRedirect, true, 28399, new Class[]{String.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        Bundle bundle = new Bundle();
        // Unlike sendActivityToMain, a null name here is stored in liveLastActivity and put into
        // the bundle; process on the receiving side then ignores it.
        liveLastActivity = actName;
        bundle.putString(ACTIVITY_BUNDLE_KEY, actName);
        LiveProcessManager.logger.e("MonitorLiveActivity", "sendActivityToMain actName:" + ProcessNlogger.currentProcessName() + " liveLastActivity:" + liveLastActivity + " actName:" + actName + " liveLastActivity=" + liveLastActivity);
        return invoke(MonitorLiveActivity.class, bundle);
    }

}
