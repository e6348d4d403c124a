/*
 * Decides whether the live or playback classroom runs in a separate process. The checks run in a
 * fixed order. A local offline cache session disables it first. An app outside the supported set
 * disables it next. Debug environments then follow a local preference, and every other case
 * follows the remote switch for live or playback. The package-type flag only affects logging,
 * because official and test packages return the same remote value.
 */
package com.syronix.airclass.live.process;

import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.CpuThreadConfig;

/**
 * 双进程 线上开关 管理类
 */

public class MultiProcessSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否开启双进程
     */
    public static boolean isOpenMultiProcess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20198, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The no-argument form is the live-class check; it delegates with isPlayBack set to false.
        return isOpenMultiProcess(false);
    }

    /**
     * 是否开启双进程
     */
    public static boolean isOpenMultiProcess(boolean isPlayBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPlayBack ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 20199, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Log.e("YKProcess_mvp", "isOpenMultileProcess =============== 【 开关检测开始 】=============== isPlayBack = " + isPlayBack);

        boolean isOnlineOpen = false;

        if (isPlayBack) {
            // A switch counts as on only when match equals 1; any other value, such as 0 or 2,
            // leaves it off.
            isOnlineOpen = AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.playbackProcessSwitch).match == 1L;
        } else {
            isOnlineOpen = AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.mvpProcessSwitch).match == 1L;
        }

        // Used only in the log lines below; both package branches return isOnlineOpen regardless
        // of its value.
        boolean isOfficialPackage = !AppContextHolder.isTestPackage();

        Log.e("YKProcess_mvp", "isOpenMultileProcess 【线上开关】" + isOnlineOpen + " 【是否正式包】 " + isOfficialPackage);

        // Checked before the app and debug checks, so a local offline session stays in one process
        // even when the debug preference or the remote switch is on.
        if (OfflineCacheHolder.Manager.getInstance().isLocalOffline()) {
            Log.e("YKProcess_mvp", "融合离线本地 不开启独立进程");
            return false;
        }

        if (isSupportProcessApp()) {

            if (LiveContext.isDebugEnv()) {
                //本地开关优先，若开启 则是双进程
                boolean isOpenProgress = CpuThreadConfig.getBoolean("debugview_key_multi_progress", true);
                Log.d("YKProcess_mvp", "多进程打开:" + isOpenProgress);
                return isOpenProgress;
            } else {

                Log.e("YKProcess_mvp", "isOpenMultileProcess 【支持 app】");

                if (isOfficialPackage) {
                    Log.e("YKProcess_mvp", "isOpenMultileProcess 【正式包】使用【线上开关】" + isOnlineOpen);

                    Log.e("YKProcess_mvp", "isOpenMultileProcess =============== 【 开关检测结束 】===============");

                    return isOnlineOpen;

                } else {
                    Log.e("YKProcess_mvp", "isOpenMultileProcess 【测试包】使用【线上开关】 " + isOnlineOpen);

                    Log.e("YKProcess_mvp", "isOpenMultileProcess =============== 【 开关检测结束 】===============");

                    return isOnlineOpen;
                }
            }
        }

        Log.e("YKProcess_mvp", "isOpenMultileProcess 【不支持 app】不开启独立进程");

        Log.e("YKProcess_mvp", "isOpenMultileProcess =============== 【 开关检测结束 】===============");

        return false;
    }

    /**
     * 是否支持配置的APP
     */
    private static boolean isSupportProcessApp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20201, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        boolean isAirclass = LiveContext.isAirclass();
        boolean isHomeWork = LiveContext.isHomeWork();

        Log.e("YKProcess_mvp", "isSupportProcessApp 【 isAirclass 】  " + isAirclass + " 【 isHomeWork 】 " + isHomeWork);

        // Either app flag alone is enough, e.g. the homework app alone returns true.
        if (isAirclass || isHomeWork) {
            return true;
        }

        return false;
    }
}
