/*
 * Collects the results of the room-entry steps into a string map and sends them as one tracking
 * event. The constructor seeds the map with the lesson, course, user id and cache flag. record
 * adds a status and a time key per step. Recording the same step again overwrites those keys.
 * flush turns the map into one array of alternating keys and values, then clears it. The seeded
 * fields are therefore gone after the first flush, and a later flush with no new records sends
 * nothing.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Desc Guard 日志上报
 */
public class GuardLogger {
    public enum GuardStep {
        Init,
        Ser1,
        Ser2,
        Ser3,
        Ser4,
        Ser5,
        Ser6
    };

    // guard 进教室流程点位事件
    public static LiveEvent guardEvent = new LiveEvent("Guard进教室流程点位", "room_guard_info");

    private Map<String, String> params = new HashMap();

    public GuardLogger(long lesssonId, long courseId, boolean isFromCache) {
        params.put("lessonID", "" + lesssonId);
        params.put("courseID", "" + courseId);
        params.put("UID", "" + LiveContext.getInstance().getUid());
        params.put("isFromCache", isFromCache ? "1" : "0");
    }

    // 记录步骤状态
    public void record(GuardStep step, boolean success, String error) {
        // Milliseconds since the epoch.
        long now = new Date().getTime();
        String stepName = stepName(step);
        // stepName gives an empty prefix only for a constant it does not list, and such a step is
        // ignored.
        if (stepName.isEmpty()) {
            return;
        }
        // For example, record(Ser2, false, "timeout") stores s2=2, s2_t=<millis> and s2_e=timeout,
        // while a success stores s2=1 and no error key.
        params.put(stepName, success ? "1" : "2");
        params.put(stepName + "_t", "" + now);
        if (error != null && !error.isEmpty()) {
            params.put(stepName + "_e", error);
        }
    }

    /** Same as {@link #record(GuardStep, boolean, String)}. */
    public void guardEvent(GuardStep step, boolean success, String error) {
        record(step, success, error);
    }

    public void flush() {
        if (!params.isEmpty()) {
            ArrayList<String> list = new ArrayList<String>();
            // HashMap iteration order is unspecified, so the order of pairs in the event can vary,
            // but each key stays next to its value.
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry en = (Map.Entry) iter.next();
                String key = (String) en.getKey();
                String val = (String) en.getValue();
                list.add(key);
                list.add(val);
            }
            System.out.print("guard点位日志：" + list.toString());
            EventTracker2.track(guardEvent, list.toArray(new String[0]));
        }

        // Runs even when the map was empty.
        params.clear();
    }

    private String stepName(GuardStep step) {
        switch (step) {
            case Init:
                return "start";
            case Ser1:
                return "s1";
            case Ser2:
                return "s2";
            case Ser3:
                return "s3";
            case Ser4:
                return "s4";
            case Ser5:
                return "s5";
            case Ser6:
                return "s6";
            default:
                return "";
        }
    }
}
