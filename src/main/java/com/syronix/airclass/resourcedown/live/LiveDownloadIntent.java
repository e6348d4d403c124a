/*
 * Reads a live lesson's download-screen extras into fields: ids, the two flags parsed by the base
 * class, landscape, and an optional download list sent with the intent.
 */
package com.syronix.airclass.resourcedown.live;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.syronix.airclass.resourcedown.intent.DownloadIntent;

import java.io.Serializable;

/**
 * What the download screen of a live lesson was opened with.
 */
public class LiveDownloadIntent extends DownloadIntent {

    public RoomDownInfoList preload;

    public static LiveDownloadIntent fromIntent(Intent intent) {
        LiveDownloadIntent result = new LiveDownloadIntent();
        // A null intent yields an object with default values, meaning ids of 0 and no preload.
        if (intent == null) {
            return result;
        }
        result.lessonId = intent.getLongExtra("lessonId", 0L);
        result.courseId = intent.getLongExtra("courseId", 0L);
        result.xiaoLuDev = DownloadIntent.isXiaoLuDev(intent);
        result.playback = DownloadIntent.isPlayback(intent);
        result.needLandscape = intent.getBooleanExtra("INPUT_NEED_LANDSCAPE", false);
        // A preload of any other type is ignored, so the presenter falls back to the cache.
        Serializable preload = intent.getSerializableExtra("preload");
        if (preload instanceof RoomDownInfoList) {
            result.preload = (RoomDownInfoList) preload;
        }
        return result;
    }
}
