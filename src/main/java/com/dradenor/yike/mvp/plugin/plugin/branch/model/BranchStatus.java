/*
 * Describes the request that checks a classroom's branch state, and the response it maps to.
 * CheckBranchRequest carries the course, lesson and live room ids, names BranchStatus as the class
 * to parse the reply into, and supplies the ids as request parameters. The reply fills
 * branchStatusContinue with the text, button, link and timing fields to show.
 */
package com.dradenor.yike.mvp.plugin.plugin.branch.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BranchStatus implements Serializable {

    public static class CheckBranchRequest extends InputBase {

        public long courseId;

        public long lessonId;

        public long liveRoomId;

        /**
         * This is the only way to build a request, since the constructor is private.
         */
        public static CheckBranchRequest create(long courseId, long lessonId, long liveRoomId) {
            return new CheckBranchRequest(courseId, lessonId, liveRoomId);
        }

        private CheckBranchRequest(long courseId, long lessonId, long liveRoomId) {
            // Sets the response type, path and method code that the request base reads when
            // sending.
            this.__aClass = BranchStatus.class;
            this.__url = "/classme/student/classroom/checkbranch";
            this.__method = 1;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
        }

        @Override
        public Map<String, Object> getParams() {
            // Builds a fresh map on each call, boxing the three ids as Long values.
            Map<String, Object> params = new HashMap<>();
            params.put("liveRoomId", liveRoomId);
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            return params;
        }

        @Override
        public String toString() {
            StringBuffer url = new StringBuffer(LiveContext.getBaseUrl());
            url.append("/classme/student/classroom/checkbranch");
            url.append("?");
            url.append("&courseId=").append(courseId);
            url.append("&lessonId=").append(lessonId);
            url.append("&liveRoomId=").append(liveRoomId);
            return url.toString();
        }
    }

    public static class BranchStatusContinue implements Serializable {
        public String jumpUrl;
        public String text;
        public String buttonText;
        public int priority;
        public int countdown;
        public int status;
        public int showDuration;
        public int type;
    }

    public BranchStatusContinue branchStatusContinue;

}
