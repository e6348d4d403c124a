/*
 * Writes one performance log line after a connection succeeds, and the branch depends on whether
 * this is the live process. The live branch reports three durations based on the init time and the
 * two timestamps that LiveProcessService stores in onCreate. The client branch reports the time
 * since MainProcessService's start time.
 */
package com.dradenor.communication.core.timing;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.client.LiveProcessService;
import com.dradenor.communication.core.server.MainProcessService;
import com.dradenor.communication.core.transact.impl.MtdGetInitLiveProcessTime;

/**
 * 启动时间日志
 * 连接成功后输出启动时间日志
 */
public class StartupTimeLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logStartup() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28370, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (LiveProcessManager.isLiveProcess()) {
            logLiveProcessConnect();
        } else {
            logClientConnect();
        }
    }

    public static void logLiveProcessConnect() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long initTime = MtdGetInitLiveProcessTime.getInitTime();
        // Example: with initTime 1000, createStartTime 1300, serviceReadyTime 1800 and the clock
        // at 2000, this gives con cos 200, total con cos 1000 and init cos 300. Each long
        // difference is narrowed to int.
        int currentTimeMillis = (int) (System.currentTimeMillis() - LiveProcessService.serviceReadyTime);
        int currentTimeMillis2 = (int) (System.currentTimeMillis() - initTime);
        int i = (int) (LiveProcessService.createStartTime - initTime);
        LiveProcessManager.logger.e("YKProcess_live_perfor", "=============== service connect success! init live process cos " + i + " con cos " + currentTimeMillis + " total con cos " + currentTimeMillis2 + " ================");
    }

    public static void logClientConnect() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Elapsed milliseconds since MainProcessService.getStartTime(), narrowed to int.
        LiveProcessManager.logger.e("YKProcess_live_perfor", "=============== client connect success! con cos " + ((int) (System.currentTimeMillis() - MainProcessService.getStartTime())) + " ================");
    }
}
