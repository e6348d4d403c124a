/*
 * Loads, by course id, the course header and the lesson list of the cached-playback page.
 * buildInput sets the course id string, and getParams sends it with a GET. Each LessonItem carries
 * a download size, an expiry and two jump URLs.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cached-playback page of a course: its lessons with their video sizes and expiry.
 */
public class Getcoursecachevideolist implements Serializable {
    public long courseId;
    public String courseName = "";
    public String courseTag = "";
    public String courseDateTitle = "";
    public int courseType;
    /**
     * Starts as an empty list, so iterating over a new instance needs no null check.
     */
    public List<LessonItem> lesson = new ArrayList<>();

    public static class LessonItem implements Serializable {
        public long lessonId;
        public String lessonName = "";
        public int lessonIndex;
        public String subTitle = "";
        /**
         * Held as a long, so sizes beyond the int range fit.
         */
        public long downloadVideoByte;
        /** Expiry of the cached copy, seconds since the epoch; 0 never. */
        public long videoExpire;
        public String jmpUrlForPlayback = "";
        public String jmpUrlForCourseIndex = "";
    }

    public static class Input extends InputBase {
        /**
         * A String, unlike the long courseId of the reply, so the caller passes the id as text.
         */
        public String courseId;

        private Input() {
            __aClass = Getcoursecachevideolist.class;
            __url = "/course/playback/getcoursecachevideolist";
            __method = METHOD_GET;
        }

        public static Input buildInput(String courseId) {
            Input input = new Input();
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
