package com.baidu.homework.livecommon.util.playback;

import com.db.model.PlaybackScheduleModel;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One cached playback video (a lesson), as the download list shows it. The resource id is the
 * lesson id as text.
 * <p>
 * States: 0 none, 1 downloading, 2 queued, 3 paused, 4 finished, 5 finished but expired,
 * 6 failed.
 */
public class VideoInfo implements Serializable {
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_EXPIRED = 5;
    public static final int STATE_ERROR = 6;

    public String resourceId = "";
    public int state;
    public String videoName = "";
    public String subTitle = "";
    public long courseId;
    public String courseName = "";
    public String courseTag = "";
    public String courseDateTitle = "";
    public int courseType;
    public int lessonIndex;
    /** Total bytes, known once the download is prepared (or as the server listed it). */
    public long fileSize;
    public long downloadSize;
    /** When the cached copy expires, in seconds since the epoch; 0 never. */
    public long expDate;
    /** Played share of the video, in percent. */
    public int playProgress;
    public String jmpUrlForPlayback = "";
    public String jmpUrlForCourseIndex = "";
    public String teacherAvatar1 = "";
    public VideoTeacherInfo teacherInfo;
    /** 1 for a lesson of the mixed room, whose room data is cached with it. */
    public int isRhLesson;
    /** The room's pre and enter answers kept for an offline lesson. */
    public String preJson = "";
    public String enterJson = "";
    /** The files of the download, as JSON of {@link com.baidu.homework.bean.VideoTask}. */
    public String taskJson = "";
    public long updateTime;

    public int getPercent() {
        if (fileSize <= 0) {
            return state == STATE_FINISHED || state == STATE_EXPIRED ? 100 : 0;
        }
        return (int) Math.min(100, downloadSize * 100 / fileSize);
    }

    /** The stored row of this video. */
    public PlaybackScheduleModel transferVideoInfoModel() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), PlaybackScheduleModel.class);
    }

    /** The video a stored row describes. */
    public static VideoInfo fromModel(PlaybackScheduleModel model) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(model), VideoInfo.class);
    }
}
