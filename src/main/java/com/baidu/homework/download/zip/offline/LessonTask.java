package com.baidu.homework.download.zip.offline;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What an offline lesson downloads: the playback video (m3u8Url, videoSize) and the room's
 * resource files.
 */
public class LessonTask {
    public final long lessonId;
    public final long courseId;
    public final List<OffLineTaskInfo> taskInfos;
    public String m3u8Url = "";
    public long videoSize;
    public long liveRoomId;
    public String lessonName = "";

    public LessonTask(long lessonId, long courseId, List<OffLineTaskInfo> taskInfos) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.taskInfos = taskInfos == null ? new ArrayList<>() : taskInfos;
    }
}
