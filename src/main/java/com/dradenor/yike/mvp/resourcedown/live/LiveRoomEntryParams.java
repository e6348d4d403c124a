/*
 * Carries the ids, preload list and flags for entering a live room. fromIntent parses them from an
 * Intent, and buildIntent creates such an Intent through the inherited Builder.
 */
package com.dradenor.yike.mvp.resourcedown.live;

import android.content.Context;
import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;

public class LiveRoomEntryParams extends RoomDownIntent {

    public RoomDownInfoList roomDownInfo;
    public Class<? extends AbsLiveRoomActivity> targetActivity;

    public static LiveRoomEntryParams fromIntent(Intent intent) {
        LiveRoomEntryParams params = new LiveRoomEntryParams();
        try {
            // The lessonId extra goes into courseId and the courseId extra into lessonId;
            // buildIntent likewise passes courseId to setLessonId, so both must change together.
            params.courseId = intent.getLongExtra("lessonId", 0L);
            params.lessonId = intent.getLongExtra("courseId", 0L);

            params.roomDownInfo = (RoomDownInfoList) intent.getSerializableExtra("preload");

            // Without a preload list, totalResourceSize and landscape keep their defaults.
            if(params.roomDownInfo!=null) {
                params.totalResourceSize = params.roomDownInfo.serverTotalResourceSize;
                params.landscape = params.roomDownInfo.getLectureSwitch();
            }

            params.playback = intent.getBooleanExtra("isplayback", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static Intent buildIntent(Context context, Class targetActivity, long courseId, long lessonId, RoomDownInfoList infoList, String nodeTag) {
        Builder builder = new Builder(context, targetActivity, nodeTag);

        builder.setPreload(infoList);

        builder.setLessonId(courseId);
        builder.setCourseId(lessonId);
        // Intents built here always request landscape and non-playback mode.
        builder.setLandscape(true);
        builder.setPlayback(false);


        return builder.build();
    }
}
