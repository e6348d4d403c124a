/*
 * Bundles the lesson ids, ad request endpoint, ad page address, display mode, time window and
 * trial durations that the insert-ad plugin reads for its request and layout. The constructor
 * stores the values as given, except that it may rewrite the endpoint's scheme.
 */
package com.baidu.homework.livecommon.impad;

import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

public class ImpAdInfo {
    public LiveBaseActivity activity;
    public long teacherId;
    public long lessonId;
    public long courseId;
    public String adUrl;
    public String pageUrl;
    public int mode;
    public long startTime;
    public long endTime;

    // 观看总时长
    public long totalDuration;
    // 用戶截至目前听的时长
    public long listenDuration;

    public ImpAdInfo(LiveBaseActivity context, long teacherId, long lessonId, long courseId, int psid, int mode, int goodsCnt, String pageUrl, String adUrl, long startTime, long endTime, long totalDuration, long listenDuration){
        activity = context;
        this.teacherId = teacherId;
        this.lessonId = lessonId;
        this.courseId = courseId;
        if (LiveContext.useHttp() && !TextUtils.isEmpty(adUrl)) {
            adUrl = adUrl.replace("https", "http");
        }
        this.adUrl = adUrl;
        this.pageUrl = pageUrl;
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalDuration = totalDuration;
        this.listenDuration = listenDuration;
    }
}
