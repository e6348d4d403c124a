/*
 * Plain holder for one red-packet session: its activity, start, end and duration times, class and
 * lesson ids, and a count. The constructor sets all of these, while redbagText stays null until
 * setRedbagText is called. RedbagPanelView reads classId and lessonId to look up the currency
 * name.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.core;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

public class RedbagSessionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public long startTime;
    public long endTime;
    public long duration;
    public long classId;
    public long lessonId;
    public String redbagText;
    public int count;

    public RedbagSessionInfo(Activity activity, long startTime, long endTime, long duration, long classId, long lessonId, int count) {
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.classId = classId;
        this.lessonId = lessonId;
        this.count = count;
    }

    public void setRedbagText(String redbagText) {
        this.redbagText = redbagText;
    }
}
