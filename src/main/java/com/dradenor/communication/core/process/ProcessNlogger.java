/*
 * Builds and records note events for the process-communication code. logNote adds shared activity
 * fields through buildParamArray, passes the result to ActionLogger, and then writes a readable
 * copy to the log with the current process name. Parameters travel as flat arrays of alternating
 * keys and values. mapToArray turns them into a HashMap and back, so duplicate keys collapse and
 * the order is not kept.
 */
package com.dradenor.communication.core.process;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.transact.impl.MonitorLiveActivity;

import java.util.HashMap;

public class ProcessNlogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logNote(String str, String... strArr) {
        if (PatchProxy.proxy(new Object[]{str, strArr}, null, changeQuickRedirect, true, 28410, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        String[] buildParamArray = buildParamArray(strArr);
        ActionLogger.log(str, buildParamArray);
        // Both calls get the same built array, so the log line always shows the three added
        // activity fields.
        logNoteDetails(str, buildParamArray);
    }

    private static void logNoteDetails(String str, String... strArr) {
        if (PatchProxy.proxy(new Object[]{str, strArr}, null, changeQuickRedirect, true, 28411, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("noteName:");
        stringBuffer.append(str);
        stringBuffer.append(" params:");
        // Steps through the array in pairs and skips an odd trailing key that has no value; for
        // example, {a,1,b} gives "a:1 ".
        for (int i = 0; i < strArr.length; i += 2) {
            int i2 = i + 1;
            if (i2 < strArr.length) {
                stringBuffer.append(strArr[i]);
                stringBuffer.append(":");
                stringBuffer.append(strArr[i2]);
                stringBuffer.append(" ");
            }
        }
        LiveProcessManager.logger.e("NlogProcessUtil", "当前进程：" + currentProcessName() + " " + stringBuffer.toString());
    }

    public static String[] buildParamArray(String... strArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{strArr}, null, changeQuickRedirect, true, 28412, new Class[]{String[].class}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        HashMap hashMap = new HashMap();
        // A null or odd-length input drops every caller pair, not just the last one; for example,
        // {a,1,b} yields only the three fields added below.
        if (strArr != null && strArr.length % 2 == 0) {
            for (int i = 0; i < strArr.length; i += 2) {
                hashMap.put(strArr[i], strArr[i + 1]);
            }
        }
        // These keys are written after the caller's pairs, so they replace any caller values under
        // the same keys. An empty input gives a six-element array.
        hashMap.put("FOREGROUND_COUNT", MonitorLiveActivity.foregroundCount + "");
        hashMap.put("ACTIVITY_NAME", MonitorLiveActivity.activityName + "");
        hashMap.put("NORMAL_EXIT", MonitorLiveActivity.normalExitTag);
        return mapToArray(hashMap);
    }

    public static String[] mergeParamArray(HashMap<String, String> hashMap, String... strArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hashMap, strArr}, null, changeQuickRedirect, true, 28413, new Class[]{HashMap.class, String[].class}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        HashMap hashMap2 = new HashMap();
        if (strArr != null && strArr.length % 2 == 0) {
            for (int i = 0; i < strArr.length; i += 2) {
                hashMap2.put(strArr[i], strArr[i + 1]);
            }
        }
        // putAll runs last, so the map's entries win over array pairs with the same key; for
        // example, array {k,a} and map {k=b} give {k,b}.
        hashMap2.putAll(hashMap);
        return mapToArray(hashMap2);
    }

    // 将 map 展开为 key、value 交替排列的数组
    private static String[] mapToArray(HashMap<String, String> hashMap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hashMap}, null, changeQuickRedirect, true, 28414, new Class[]{HashMap.class}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        // Each entry takes two slots, and the order follows HashMap iteration, which is
        // unspecified.
        String[] strArr = new String[hashMap.size() * 2];
        int i = 0;
        for (String str : hashMap.keySet()) {
            strArr[i] = str;
            strArr[i + 1] = hashMap.get(strArr[i]);
            i += 2;
        }
        return strArr;
    }

    public static String currentProcessName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28415, new Class[0], String.class);
        // The name is looked up from the application context on every call.
        return proxy.isSupported ? (String) proxy.result : ProcessUtils.getProcessName(AppContextHolder.getContext());
    }
}
