/*
 * Parameters for one replay: the stream url, preload data, and lesson and class ids. Duration and
 * position start at 0 and are set by other code.
 */
package com.dradenor.yike.mvp.playback.plugin.bar.info;

import com.baidu.homework.common.net.model.v1.PreLoadPlaybackData;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public class PlaybackInfo extends PluginParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;//地址
    public long duration = 0;
    public long position = 0;
    /**
     * Replaced by whatever the constructor passes, including null.
     */
    public PreLoadPlaybackData preLoadData = new PreLoadPlaybackData();
    /** The replay's lesson and course. */
    public long lessonId;
    public long courseId;

    public PlaybackInfo(LiveBaseActivity liveBaseActivity, long lessonId, long classId, String url, PreLoadPlaybackData preLoadData) {
        super(liveBaseActivity, lessonId, classId);
        this.lessonId = lessonId;
        // The classId argument is stored as courseId and is also passed on to PluginParams.
        this.courseId = classId;
        this.url = url;
        this.preLoadData = preLoadData;
    }

    public void setPosition(long p) {
        // Stored as given, with no check against duration.
        this.position = p;
    }
}
