package com.dradenor.yike.mvp.resourcedown.mix;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;

/**
 * 组件入口参数
 */
public class RoomEnterArgs extends RoomDownIntent {
    public Class<? extends AbsLiveRoomActivity> activityClass;
    public RoomDownInfoList preloadInfo;
    /** Bytes of the resources downloaded before class when the lesson is split. */
    public long splitTotalResourceSize;
    /** The page that reports the download sizes. */
    public String pageName = "downLoadPage";

    /**
     * Never returns null. Missing extras default to 0 or false. Any exception is logged and the
     * partly filled args are returned.
     */
    public static RoomEnterArgs fromIntent(Intent intent) {
        RoomEnterArgs args = new RoomEnterArgs();
        try {
            args.courseId = intent.getLongExtra("courseId", 0L);
            args.lessonId = intent.getLongExtra("lessonId", 0L);
            args.preloadInfo = (RoomDownInfoList) intent.getSerializableExtra("preload");
            // totalResourceSize and landscape are set only when the "preload" extra is present.
            if (null != args.preloadInfo) {
                args.totalResourceSize = args.preloadInfo.serverTotalResourceSize;
                args.landscape = args.preloadInfo.getLectureSwitch();
            }
            args.playback = intent.getBooleanExtra("isplayback", false);
        } catch (Exception e) {
            EnterRoomStatistics.logError(e.toString());
            e.printStackTrace();
        }
        return args;
    }
}
