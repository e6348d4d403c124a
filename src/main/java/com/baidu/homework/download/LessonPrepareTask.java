package com.baidu.homework.download;

import com.baidu.homework.download.zip.offline.LessonTask;

/**
 * The step that gathers what an offline lesson downloads (room data, video and resource files)
 * before its download starts.
 */
public abstract class LessonPrepareTask {
    public final long lessonId;
    public final long courseId;
    public final String pipeclassId;

    public LessonPrepareTask(long lessonId, long courseId, String pipeclassId) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.pipeclassId = pipeclassId;
    }

    public abstract void prepare(PrepareListener listener);

    public interface PrepareListener {
        /** The lesson's files, with the room's pre and enter answers as JSON. */
        void onPrepared(LessonTask task, String preJson, String enterJson);

        void onError(long lessonId, String url, Throwable error);
    }
}
