/*
 * Carries the request data for a playback download screen: the lesson and course ids, the
 * serialized Playback, and the RoomDownInfoList built from that Playback. fromIntent rebuilds
 * these params from Intent extras. createIntent builds the launch Intent through the inherited
 * Builder.
 */
package com.dradenor.yike.mvp.resourcedown.playback;

import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Playback;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;

/**
 * 回放数据
 */
public class PlaybackParams extends RoomDownIntent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Playback playback2;                          //回放信息
    public RoomDownInfoList roomDownInfoList;           //房间下载数据，用于下载


    public static PlaybackParams fromIntent(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 49683, new Class[]{Intent.class}, PlaybackParams.class);
        if (proxy.isSupported) {
            return (PlaybackParams) proxy.result;
        }
        PlaybackParams params = new PlaybackParams();
        // Missing id extras default to 0.
        params.lessonId = intent.getLongExtra("lessonId", 0);
        params.courseId = intent.getLongExtra("courseId", 0);
        // The playback extra is required, because lectureSwitch is read from it on the next line.
        params.playback2 = (Playback) intent.getSerializableExtra("playback");

        params.lectureSwitch = params.playback2.lectureSwitch;
        params.roomDownInfoList = RoomDownInfoConverter.createPlayback(params.playback2, params.courseId, params.lessonId);

        // totalResourceSize is copied from the server total only when the converter returns a
        // list; otherwise it keeps its inherited value.
        if (params.roomDownInfoList != null) {
            params.totalResourceSize = params.roomDownInfoList.serverTotalResourceSize;
        }
        // The playback flag defaults to true when the isplayback extra is absent.
        params.playback = intent.getBooleanExtra("isplayback", true);
        return params;
    }

    public static Intent createIntent(Context context, Class mainClass, long lessonId, long courseId, Playback playback, String fromId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, mainClass, new Long(lessonId), new Long(courseId), playback, fromId}, null,
                changeQuickRedirect, true, 49684, new Class[]{Context.class, Class.class, Long.TYPE, Long.TYPE, Playback.class, String.class},
                Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        // Orientation and the playback flag are always set to landscape and true; only the ids,
        // the playback data and fromId vary between calls.
        Builder builder = new Builder(context, mainClass, fromId);
        builder.setPlaybackData(playback);
        builder.setLessonId(lessonId);
        builder.setCourseId(courseId);
        builder.setLandscape(true);
        builder.setPlayback(true);
        return builder.build();
    }
}
