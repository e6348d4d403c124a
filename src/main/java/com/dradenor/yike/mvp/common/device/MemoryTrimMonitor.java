/*
 * Turns an onTrimMemory callback into a debug log of this process's memory use. It also shows a
 * toast when the app is in the foreground on a debug build.
 */
package com.dradenor.yike.mvp.common.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.Html;

import androidx.core.app.ActivityManagerCompat;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;
import com.baidu.homework.livecommon.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MemoryTrimMonitor {

    /**
     * 内存降级监控
     * @param level onTrimMemory回调的内存级别
     */
    public static void logMemoryTrim(Context context, int level) {
        // Each guard returns silently, so nothing is logged when the context, the ActivityManager
        // or the memory info is missing.
        if (context == null) {
            return;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        Debug.MemoryInfo[] myMemInfo = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (myMemInfo == null || myMemInfo.length == 0) {
            return;
        }
        // 前台且调试模式下弹出LowMemory提示
        if (LiveLifecycleState.isForeground() && LiveContext.isDebug()) {
            ToastUtil.show(Html.fromHtml("<font size='20' color='#ff0000'>LowMemory: " + level + "</font>"));
        }
        // 获取当前PID的内存数据
        Debug.MemoryInfo memoryInfo = myMemInfo[0];
        // HashMap does not keep insertion order, so the log lines, including the bracket marker
        // entries, come out in hash order rather than in the order they are put.
        Map<String, String> map = new HashMap<>();
        map.put("onTrimMemory >>>>>>>", "");
        map.put("memoryLevel", String.valueOf(level));
        // 当前内存使用量，单位是kB，需要自己转换成MB
        map.put("allUsedPss", memoryInfo.getTotalPss() / 1024 + "MB");
        // API 23起可获取详细内存统计
        if (Build.VERSION.SDK_INT >= 23) {
            Map<String, String> memoryStats = memoryInfo.getMemoryStats();
            if (memoryStats != null) {
                map.put("<----------", "[");
                // The stat keys go into the same map, so a key equal to one already put would
                // replace it.
                map.putAll(memoryStats);
                map.put("---------->", "]");
            }
        }
        // 是否为低内存设备
        map.put("isLowRamDevice", ActivityManagerCompat.isLowRamDevice(am) + "");
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> m : map.entrySet()) {
            sb.append(m.getKey());
            sb.append(":");
            sb.append(m.getValue());
            sb.append("\n");
        }
        ComponentLogger.debug("LowMemoryMonitor", sb.toString());
        sb.setLength(0);
    }

}
