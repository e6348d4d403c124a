/*
 * Defines the connection events that BinderPointTask tracks, split into ten-minute polling results
 * and one-off callback notifications. It also sends a connect or disconnect status to ApmReporter.
 */
package com.dradenor.yike.mvp.resourcedown.connection;

import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.perf.monitor.ApmReporter;

import java.util.HashMap;
import java.util.Map;

public class MainProcessEvents {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 主进程连接状态（轮询，每隔10分钟一次）
    public static LiveEvent connectedEvent = new LiveEvent("主进程连接成功（轮询）",
            "YK_MAIN_P_CONNECTED");
    public static LiveEvent disconnectedEvent = new LiveEvent("主进程连接失败（轮询）",
            "YK_MAIN_P_DISCONNECTED");

    // 主进程连接状态（非轮询）
    public static LiveEvent connectedNormalEvent = new LiveEvent("主进程连接成功（非轮询）",
            "YK_MAIN_P_CONNECTED_NORMAL");
    // 服务Death通知
    public static LiveEvent unlinkToDeathEvent = new LiveEvent("主进程Death通知（非轮询）",
            "YK_MAIN_P_UNLINK_TO_D");
    /**
     * Sent through BinderPointTask.reportEvent with no extra pairs, so it carries only the
     * activity name and foreground count.
     */
    public static LiveEvent disconnectedNormalEvent = new LiveEvent("主进程断开链接（非轮询）",
            "YK_MAIN_P_DISCONNECTED_NORMAL");

    /**
     * Sends status "1" when connected and "-1" otherwise under event 11. The polling event's
     * binderAlive field differs: it uses "0" for a dead binder.
     */
    public static void reportStatus(boolean isConnect) {
        if (PatchProxy.proxy(new Object[]{new Byte(isConnect ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49665, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("status", (isConnect ? "1" : "-1"));
        // APM上报主进程状态
        ApmReporter.getInstance().reportEvent(11, params);
    }

}
