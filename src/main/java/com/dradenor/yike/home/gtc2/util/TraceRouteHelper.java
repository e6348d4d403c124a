/*
 * Pulls a host name out of course-request error text and runs a rate-limited network trace route
 * to it, logging each stage through Arc under the hall tag. runTraceRoute checks a date and
 * counter kept in a preference cache before anything starts. It then hands the trace to a
 * background worker, which registers logging callbacks on the shared TraceRoute instance and
 * starts it. Callers pass in the host that extractHost returned.
 */
package com.dradenor.yike.home.gtc2.util;

import android.text.TextUtils;

import com.baidu.homework.common.task.TaskExecutor;
import com.baidu.homework.common.task.Worker;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.activity.net.logic.TraceRoute;
import com.baidu.homework.livecommon.activity.net.logic.TraceRouteCallback;
import com.baidu.homework.livecommon.activity.net.logic.TraceRouteResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.syronix.common.cache.preference.PreferenceCache;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Description: TraceRouter工具类
 * 工具类对输入的错误信息进行解析，或进行RoutTrace检测
 * </p>
 */
public class TraceRouteHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static store shared by all calls, so every call reads and updates the same counter string
     * kept under the gtc_trace_route names.
     */
    private static PreferenceCache traceRouteStore = new PreferenceCache();

    public static boolean isValidUrl(String uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 36594, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return !(StringUtils.isEmpty(uri) || !uri.startsWith("http://") && !uri.startsWith("https://") && !uri.startsWith(""));
    }

    public static String extractHost(String internalErrMsg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{internalErrMsg}, null, changeQuickRedirect, true, 36596, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String fullHost = "";
        try {
            if (internalErrMsg.contains(":hostend:")) {
                String[] hostName = internalErrMsg.split(":hostend:");
                if (hostName != null && hostName.length == 2) {
                    String[] tmp = hostName[0].split("/frontcourse");
                    if (tmp != null && tmp.length == 2) {
                        String[] lastTmp = tmp[0].split("//");
                        if (lastTmp != null && lastTmp.length == 2) {
                            fullHost = lastTmp[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A null message throws from contains inside the try and is caught here, so the result
            // is still the empty string.
            e.printStackTrace();
        }
        return fullHost;
    }

    /**
     * Decides on the calling thread whether the quota allows another trace, and records the new
     * count before the trace exists. The trace itself runs later on a TaskExecutor worker, so this
     * method returns without waiting.
     */
    public static void runTraceRoute(String host) {
        if (PatchProxy.proxy(new Object[]{host}, null, changeQuickRedirect, true, 36597, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean needTrace = false;
        try {
            // While an earlier trace is still running, nothing is counted or started.
            if (!TraceRoute.isCheckEnd()) {
                Arc.writeLogWithType("hall", 2, "TRACE_ROUTE", "正在等待上一轮检测结束...", "", "", "");
            } else {
                // The stored value is "<date>_<count>"; trace route runs at most five times per day
                String trValue = traceRouteStore.getString("gtc_trace_route_key", "gtc_trace_route", true);
                String date = new SimpleDateFormat("").format(new Date());
                if (TextUtils.isEmpty(trValue)) {
                    traceRouteStore.putString("gtc_trace_route_key", date + "_1", "gtc_trace_route", true);
                    needTrace = true;
                } else {
                    String[] trKeys = trValue.split("_");
                    // A stored value without an underscore is only logged. Nothing is written
                    // back, and no trace starts.
                    if (trKeys == null || trKeys.length < 2) {
                        Arc.writeLogWithType("hall", 2, "TRACE_ROUTE", "trKeys is null~~", "", "", "");
                        needTrace = false;
                    } else {
                        String oldDate = trKeys[0];
                        // A count that is not a number throws NumberFormatException, which the
                        // outer catch logs, and no trace starts.
                        int oldCount = Integer.parseInt(trKeys[1]);
                        // A stored date that differs from the current one resets the count to 1.
                        // On the same date the count rises only while below 5: a stored 4 becomes
                        // 5 and traces, while a stored 5 is left unchanged and skips.
                        if (!oldDate.equals(date)) {
                            traceRouteStore.putString("gtc_trace_route_key", date + "_1", "gtc_trace_route", true);
                            needTrace = true;
                        } else if (oldCount < 5) {
                            traceRouteStore.putString("gtc_trace_route_key", date + "_" + (oldCount + 1), "gtc_trace_route", true);
                            needTrace = true;
                        }
                    }
                }
                if (needTrace) {
                    final String targetHost = host;
                    TaskExecutor.execute(new Worker() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void work() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36599, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Checked again on the worker because another trace may have started
                            // between scheduling and running. The slot already counted for this
                            // call is not returned in that case.
                            if (!TraceRoute.isCheckEnd()) {
                                Arc.writeLogWithType("hall", 2, "TRACE_ROUTE", "正在等待上一轮检测结束...", "", "", "");
                                return;
                            }
                            // The callback is set on the shared instance before traceRoute is
                            // called, so progress, finish and failure of this run are logged. Each
                            // override calls super before writing its log line.
                            TraceRoute.INSTANCE.setCallback(new TraceRouteCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onFinish(TraceRouteResult result) {
                                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 36600, new Class[]{TraceRouteResult.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    super.onFinish(result);
                                    Arc.writeLogWithType("hall", 2, "TRACE_ROUTE", "traceroute finish", "", "", "");
                                }

                                @Override
                                public void onUpdate(String message) {
                                    if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 36601, new Class[]{String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    super.onUpdate(message);
                                    Arc.writeLogWithType("hall", 2, "TRACE_ROUTE", message, "", "", "");
                                }

                                @Override
                                public void onFailed(int errno, String msg) {
                                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(errno), msg}, this, changeQuickRedirect, false, 36602, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    super.onFailed(errno, msg);
                                    Arc.writeLogWithType("hall", 2, "TRACE_ROUTE", "traceroute failed.code: " + errno + " , reason: " + msg, "", "", "");
                                }
                            });
                            TraceRoute.INSTANCE.traceRoute(targetHost, true);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions from the store, the count parsing or the scheduling stop here instead of
            // reaching the caller, which is the course request's failure callback.
            Arc.writeLogWithType("hall", 2, "TRACE_ROUTE", "traceroute exception: " + e.getMessage(), "", "", "");
        }
    }
}
