/*
 * Asks by POST, with one lessonId, for the resources to fetch before a lesson. The reply lists
 * LessonListItem entries, each with its courseware, the rooms it serves and its individual
 * downloads. Every list and string starts empty, so a new instance has no nulls there.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Resources of a lesson to download before it starts, one entry per courseware. */
public class PreDownloadSurceList {
    public long courseId;
    public long lessonId;
    public List<LessonListItem> lessonList = new ArrayList<>();

    public static class LessonListItem {
        public long courseId;
        public long lessonId;
        /** Size of all the entry's resources, in kb. */
        public int totalResourceSize;
        public String coursewareUrl = "";
        public String fileId = "";
        /**
         * Ids of the live rooms that share this entry's courseware, held as boxed Longs.
         */
        public List<Long> liveRoomIdList = new ArrayList<>();
        public List<ResourceDownloadListItem> resourceDownloadList = new ArrayList<>();

        /**
         * One file to fetch: its URL, digest, type codes and size. All strings start empty.
         */
        public static class ResourceDownloadListItem {
            public int sourceType;
            public String url = "";
            public String digest = "";
            public int tid;
            public int appType;
            public String h5AppVersion = "";
            public int resourceSize;
        }
    }

    public static class Input extends InputBase {
        public long lessonId;

        private Input() {
            __aClass = PreDownloadSurceList.class;
            __url = "/liveui/student/preload/sourcelist";
            __method = METHOD_POST;
        }

        /**
         * Only the lesson id is sent; the courseId and lessonId in the reply come from the server,
         * not from this input.
         */
        public static Input buildInput(long lessonId) {
            Input input = new Input();
            input.lessonId = lessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
