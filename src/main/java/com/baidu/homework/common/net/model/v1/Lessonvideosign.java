package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The marks ("signs") of a lesson video: the student's own (signlist) and the teacher's
 * (teacherList), each at a time of the lesson.
 */
public class Lessonvideosign {
    public List<SignlistItem> signlist = new ArrayList<>();
    public List<TeacherListItem> teacherList = new ArrayList<>();

    /** One mark: when (s into the lesson), its title and kind, its picture and playback link. */
    public static class SignlistItem {
        public long signtime;
        public String title = "";
        /** 0 plain, 1 mistake, 2 key point, 3 own title. */
        public int titletype;
        public int signtype;
        public String jmpUrlForPlayback = "";
        public Pictures pictures = new Pictures();
        /** Set on the mark of the moment being shown (not sent by the server). */
        public transient boolean isCurrentItem;

        public static class Pictures {
            public String pid = "";
            public int width;
            public int height;
        }
    }

    /** A mark the teacher set. */
    public static class TeacherListItem {
        public String text = "";
        public long time;
        public String url = "";
        public String bgImageUrl = "";
    }

    public static class Input extends InputBase {
        public long lessonId;
        public long courseId;
        public String courseType;

        private Input() {
            __aClass = Lessonvideosign.class;
            __url = "/live/lesson/videosign";
            __method = METHOD_GET;
        }

        public static Input buildInput(long lessonId, long courseId, String courseType) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.courseType = courseType;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("courseType", courseType);
            return params;
        }
    }
}
