/*
 * Times a gap in signal delivery and picks a recovery path when it ends. addTask records the start
 * time only once, and stopTask measures the elapsed time: after more than two minutes it requests
 * full page recovery, otherwise it asks SignalRecoverManager for the signals after the last cached
 * package id. The start time is static state shared by both calls and is cleared after each stop.
 */
package com.dradenor.yike.mvp.message.recover.data;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.util.TimeFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.message.recover.SignalRecoverManager;
import com.dradenor.yike.mvp.plugin.ppt.recover.PageRecoverManager;

public class RecoverTaskManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero means no gap is being timed; both methods depend on this sentinel.
     */
    private static long startTime = 0;

    public static void resetStartTime(){
        startTime = 0;
    }

    public static void addTask(){
        if (PatchProxy.proxy(new Object[0],null, changeQuickRedirect,true, 41078, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("PageRecover", "diff添加，添加任务");
        // Only the first addTask of a gap sets the time, so repeated calls keep the earliest
        // start.
        if (startTime == 0){
            ComponentLogger.error("PageRecover", "diff添加，添加任务，成功");
            startTime = System.currentTimeMillis();
        }
    }

    public static void stopTask(Activity activity ,long lessonId) {
        if (PatchProxy.proxy(new Object[]{activity, lessonId}, null, changeQuickRedirect, true, 41079, new Class[]{Activity.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("PageRecover", "diff添加，停止任务");
        if (startTime == 0) {
            ComponentLogger.error("PageRecover", "diff添加，停止任务，return");
        }else {
            long time = System.currentTimeMillis();
            ComponentLogger.error("PageRecover", "当前时间："+ TimeFormatter.format(time));
            ComponentLogger.error("PageRecover", "上次时间："+TimeFormatter.format(startTime));
            //超过两分钟走页面恢复，否则走信令diff恢复
            if (time - startTime > 2 * 60 * 1000){
                // When the activity is not an MvpHost, nothing is recovered, yet startTime is
                // still reset below.
                if (activity instanceof MvpHost){
                    ComponentLogger.error("PageRecover", "diff添加，停止任务，页面恢复");
                    PageRecoverManager.getInstance().initRecover();
                    PageRecoverManager.getInstance().requestRecoverInfo("");
                }
            }else {
                ComponentLogger.error("PageRecover", "diff添加，停止任务，信令diff恢复");
                long maxId = PackageIdCache.getMaxId("" + lessonId);
                ComponentLogger.error("PageRecover", "diff添加，读取最大id = "+maxId);
                // Starts from the id after the largest cached one, so the already-saved package is
                // not requested again.
                SignalRecoverManager.getInstance().startDiffTask(maxId+1,-1);
            }
            // Resetting here lets the next addTask begin timing a new gap.
            startTime = 0;
        }
    }

}
