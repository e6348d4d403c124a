package com.baidu.homework.livecommon.baseroom.enterroom.status;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server whether the student is in a lesson's pages (1 online, 0 left), so the teacher
 * sees who is there before the room opens.
 */
public final class OnlineStatusReporter {
    public static final int STATUS_OFFLINE = 0;
    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public int status;

        Input(long courseId, long lessonId, int status) {
            __aClass = String.class;
            __url = "/liveui/student/classroom/onlinestatus";
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.status = status;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("status", status);
            return params;
        }
    }

    private OnlineStatusReporter() {
    }

    public static void setOnlineStatus(long courseId, long lessonId, int status) {
        if (courseId <= 0 && lessonId <= 0) {
            return;
        }
        NetRequest.post(AppContextHolder.getContext(), new Input(courseId, lessonId, status), null, null);
    }

    /** A page that is finishing reports the student as gone instead. */
    public static void setOnlineStatus(long courseId, long lessonId, int status, boolean finishing) {
        setOnlineStatus(courseId, lessonId, finishing ? STATUS_OFFLINE : status);
    }
}
