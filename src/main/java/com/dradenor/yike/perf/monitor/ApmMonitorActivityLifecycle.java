/*
 * Adds room-level monitoring on top of the foreground counting. When an activity that the APM
 * service marks as monitored is created, it is added to a static list, and the remote switch
 * config is read. If that config parses with a non-zero total_match, monitoring starts once; a
 * null result or zero stops it. When the last monitored activity is destroyed, monitoring stops. A
 * static volatile flag pairs each logEnterRoom with at most one onRoomLeave.
 */
package com.dradenor.yike.perf.monitor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.apm.IAPMActivityService;
import com.syronix.arc.gate.Arc;
import com.dradenor.json.JsonUtil;
import com.dradenor.yike.apm.manager.CatchManager;
import com.dradenor.yike.apm.model.ApmConfig;
import com.dradenor.yike.apm.util.ApmJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ApmMonitorActivityLifecycle extends ApmActivityLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Monitored activities currently alive. The contains check keeps duplicates out, and entries
     * are removed on destroy.
     */
    public static List<Activity> activities = new ArrayList();
    /**
     * Fetched lazily from ServiceManager. While it is null, creation and destruction do no
     * monitoring work.
     */
    private IAPMActivityService apmActivityService;
    private static volatile boolean monitoring;

    @Override // com.dradenor.yike.perf.monitor.ApmActivityLifecycle, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 51425, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(activity, bundle);
        try {
            // The lookup is retried on each creation until a service is returned.
            if (this.apmActivityService == null) {
                this.apmActivityService = ServiceManager.getInstance().getService(IAPMActivityService.class);
            }
            IAPMActivityService service = this.apmActivityService;
            if (service != null && service.isMonitored(activity)) {
                try {
                    // The activity is recorded before the config is checked, so it still counts
                    // toward the destroy-triggered stop even when the config turns out empty.
                    if (!activities.contains(activity)) {
                        activities.add(activity);
                    }
                    String config = ConfigStore.getConfig(ConfigKey.zbkAPMSwitchAndroid);
                    // An empty config only logs and returns, leaving any current monitoring state
                    // unchanged.
                    if (TextUtils.isEmpty(config)) {
                        Arc.writeLogWithType("hall", 2, "ZYBLiveAPMMonitorActivityLifecycle", "apmConfig为空", "", "", "");
                        return;
                    }
                    ApmConfig apmConfig = JsonUtil.fromJson(config, ApmConfig.class);
                    // A config that parses to null, or has total_match 0, ends any active session.
                    if (apmConfig == null || apmConfig.total_match == 0) {
                        stopMonitoring();
                        Arc.writeLogWithType("hall", 2, "ZYBLiveAPMMonitorActivityLifecycle", "apmConfig = " + config, "", "", "");
                        return;
                    } else if (monitoring) {
                        return;
                    } else {
                        startMonitoring(config);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopMonitoring();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.dradenor.yike.perf.monitor.ApmActivityLifecycle, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 51426, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityDestroyed(activity);
        IAPMActivityService service = this.apmActivityService;
        if (service == null || !service.isMonitored(activity)) {
            return;
        }
        activities.remove(activity);
        // For example, with two monitored activities, destroying the first leaves size 1 and
        // nothing happens; destroying the second leaves 0 and monitoring stops.
        if (activities.size() != 0) {
            return;
        }
        stopMonitoring();
    }

    private void startMonitoring(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 51427, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The config is parsed again here with ApmJsonUtil, separately from the JsonUtil parse
            // used for the total_match check.
            ApmConfig apmConfig = ApmJsonUtil.fromJson(str, ApmConfig.class);
            CatchManager.getInstance().logEnterRoom(apmConfig);
            monitoring = true;
        }
    }

    private void stopMonitoring() {
        // This acts only while the flag is set, so repeated stop calls reach onRoomLeave once per
        // started session.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51428, new Class[0], Void.TYPE).isSupported && monitoring) {
            monitoring = false;
            CatchManager.getInstance().onRoomLeave();
        }
    }
}
