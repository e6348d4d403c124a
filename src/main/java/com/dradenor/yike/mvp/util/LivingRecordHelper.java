/*
 * Singleton that tracks in-class time and reports each elapsed segment as an "inclass" event
 * through LivePlayReporter, adding an error code when the timing looks inconsistent. Setters feed
 * course status, room id, session start and the running flag into shared state. When run on the
 * handler, the tick runnable reports the span from lastTime to now, posts the lesson id and
 * advances lastTime. It then reschedules itself every 180 seconds while running stays true.
 */
package com.dradenor.yike.mvp.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.event.LiveEventConstants;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class LivingRecordHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final LivingRecordHelper instance = new LivingRecordHelper();
    /**
     * Bound to the looper of the thread that initializes the class, because the instance is built
     * eagerly in a static field.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private long currentTime;
    private boolean running = true;
    private long lastTime;
    private long startTime;
    private long lessonId;

    public static LivingRecordHelper getInstance(){
        return instance;
    }

    /**
     * Any value above 1 makes updateLog tag the report with error 2.
     */
    private int courseStatus = 0;

    /**
     * 0 means unset; the room id is added to a report only when it is non-zero.
     */
    private long liveRoomId = 0;
    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    private LivingRecordHelper(){
    }

    public void setLastTime(long lastTime){
    }

    public void setRunning(boolean run){
        this.running = run;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void setLiveRoomId(long liveRoomId){
        this.liveRoomId = liveRoomId;
    }

    /**
     * 上报一段上课时长，异常时附带错误码
     * @param from 调用来源
     */
    private void updateLog(final long startTime, final long endTime, String from) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime), new Long(endTime), from}, this, changeQuickRedirect, false, 50578, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        long duration = endTime - startTime;
        LegacyLogger.logError("LivingRecordHelper.updateLog start=[" + startTime + "] end=[" + endTime +
                "] duration=[" + (duration / 1000) + "] courseStatus=[" + courseStatus +"]" +
                        " from=["+from+"]");
        String error = "";
        // Checks run in order and only the first match sets a code. This one compares the segment
        // end with the session start held in the field, not with the startTime argument.
        if (endTime < this.startTime) {
            error = "1";
            LegacyLogger.logError("LivingRecordHelper /////////////数据出现异常，endTime < startTime//////////");
        } else if (courseStatus > 1) {
            error = "2";
            LegacyLogger.logError("LivingRecordHelper /////////////数据出现异常，此时不是上课状态//////////");
        } else if (endTime < 0 || startTime < 0) {
            error = "3";
            LegacyLogger.logError("LivingRecordHelper /////////////数据出现异常,有的值是负数//////////");
        } else {
            // The 190000 ms limit sits 10 s above the 180 s tick, so a segment of 185000 ms passes
            // while 200000 ms gets code 4.
            if (duration < 0 || duration > 190000) {
                error = "4";
                LegacyLogger.logError("LivingRecordHelper /////////////数据出现异常，end-start不在（0，190s）//////////");
            }
        }
        // Parameters are flattened as alternating key/value strings, so the list always has even
        // length; the error and liveRoomId pairs are appended only when set.
        ArrayList<String> report = new ArrayList<>();
        report.add("lessonId");
        report.add(lessonId + "");
        report.add("bt");
        report.add(startTime + "");
        report.add("et");
        report.add(endTime + "");
        if (!TextUtils.isEmpty(error)) {
            report.add("error");
            report.add(error);
        }
        if (liveRoomId != 0) {
            report.add("liveRoomId");
            report.add(liveRoomId + "");
        }
        String[] params = new String[report.size()];
        report.toArray(params);
        LivePlayReporter.report("zhibo", "inclass", params);
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50580, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if(!running) return;
            currentTime = TimeUtil.now();
            updateLog(lastTime, currentTime, "runnable");
            LiveEventConstants.post(lessonId);
            // Advancing lastTime after the report makes consecutive segments share endpoints, so
            // no time is counted twice or skipped.
            lastTime = currentTime;

            // The chain ends only when a later run finds running false and returns before posting
            // again.
            handler.postDelayed(tickRunnable, 180000);
        }
    };

    public void start() {
    }
}
