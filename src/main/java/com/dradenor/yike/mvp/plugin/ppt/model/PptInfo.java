/*
 * Carries the parameters for one courseware page, built either for a live room or for playback.
 * The two constructors differ in which preload data they keep, whether a user status manager is
 * kept, and the sourceType they set, which isPlayback later reads. In both, coursewareUrl is
 * copied from the given preload object, so that object must not be null.
 */
package com.dradenor.yike.mvp.plugin.ppt.model;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.common.net.model.v1.PreLoadPlaybackData;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public class PptInfo extends PluginParams {
    public boolean isLive;
    public long lessonId = 0;
    public long roomId;
    public long userId;
    /**
     * Each constructor overwrites this, so the initializer value is not what an instance ends up
     * with.
     */
    public int sourceType = 2; //1 live 2 playBack
    public String coursewareUrl;

    public HybridWebView.WebCallback webCallback;
    private UserStatusManager userStatusManager;
    public String extraData;
    public boolean replay= false;

    /**
     * Only one constructor replaces each of these, so the other stays a fresh empty object rather
     * than null.
     */
    public PreLoadData preLoadData = new PreLoadData();
    public PreLoadPlaybackData preLoadPlaybackData = new PreLoadPlaybackData();

    public PptInfo(LiveBaseActivity activity, long eventStart, long eventEnd, long lessonId, long roomId, long userId, String extraData, PreLoadData preLoadData, UserStatusManager userStatusManager, boolean isLive) {
        super(activity, eventStart, eventEnd);
        this.userStatusManager = userStatusManager;
        this.lessonId = lessonId;
        this.roomId = roomId;
        this.userId = userId;
        this.coursewareUrl = preLoadData.coursewareUrl;
        this.preLoadData = preLoadData;
        this.extraData = extraData;
        this.isLive = isLive;
        // Live path: sourceType 1, so isPlayback returns false.
        sourceType = 1;
    }

    /**
     * Playback path: no UserStatusManager is stored, so getUserStatusManager returns null for
     * instances built here.
     */
    public PptInfo(LiveBaseActivity activity, long eventStart, long eventEnd, long lessonId, long roomId, long userId, String extraData, PreLoadPlaybackData preLoadPlaybackData, boolean isOnline, boolean replay) {
        super(activity, eventStart, eventEnd);
        this.lessonId = lessonId;
        this.roomId = roomId;
        this.userId = userId;
        this.extraData = extraData;
        this.coursewareUrl = preLoadPlaybackData.coursewareUrl;
        this.preLoadPlaybackData = preLoadPlaybackData;
        this.isLive = isOnline;
        sourceType = 2;
        this.replay = replay;
    }


    public UserStatusManager getUserStatusManager() {
        return userStatusManager;
    }

    public boolean isPlayback(){
        return sourceType == 2;
    }

    /**
     * Goes through the playback constructor with an empty extraData, so the result has sourceType
     * 2 and no user status manager.
     */
    public static PptInfo fromPlayback(LiveBaseActivity activity, PlaybackData data) {
        PptInfo info = new PptInfo(activity, data.lessonId, data.courseId,
                data.seekPosition,data.liveRoomId,data.playedLength,
                "",data.preloadData,data.useX5Kit,data.isEnglish()
                );
        return info;
    }


}
