/*
 * Models a feedback response whose only field is the int flag isShowEvaluate, and holds the
 * request input for the "/frontcourse/public/feedback/stuattendancetime" endpoint. The nested
 * input carries a course id, a lesson id and a live-room id. Instances come only from create,
 * which first offers the call to PatchProxy. Both the query string in toString and the map from
 * getParams are built from the same three ids. __aClass pairs the request with
 * CourseEvaluateJudge.
 */
package com.dradenor.yike.mvp.mix.evaluate;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CourseEvaluateJudge implements INoProguard, Serializable {
    public int isShowEvaluate;

    /**
     * Request descriptor whose routing fields are set once in the constructor and whose three ids
     * are sent as parameters.
     */
    public static class StuAttendanceTimeInput extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long courseId;
        public long liveRoomId;
        public long lessonId;

        /**
         * Private, so create is the only way in; the argument order is courseId, lessonId,
         * liveRoomId, which differs from the order the fields are declared in. The empty __pid is
         * also the host key used by toString.
         */
        private StuAttendanceTimeInput(long courseId, long lessonId, long liveRoomId) {
            this.__aClass = CourseEvaluateJudge.class;
            this.__url = "/frontcourse/public/feedback/stuattendancetime";
            this.__pid = "";
            this.__method = 0;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
        }

        public static StuAttendanceTimeInput create(long courseId, long lessonId, long liveRoomId) {
            // A supporting patch's result replaces construction; otherwise a new instance is
            // built. The ids are boxed to match the Long.TYPE signature passed alongside.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Long(liveRoomId)}, null, changeQuickRedirect, true, 41179, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, StuAttendanceTimeInput.class);
            return proxy.isSupported ? (StuAttendanceTimeInput) proxy.result : new StuAttendanceTimeInput(courseId, lessonId, liveRoomId);
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41178, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Gives a full URL; for example, ids 1, 2, 3 give host +
            // "/frontcourse/public/feedback/stuattendancetime?courseId=1&lessonId=2&liveRoomId=3".
            return HostConfig.getHost(this.__pid) + "/frontcourse/public/feedback/stuattendancetime?courseId=" + this.courseId + "&lessonId=" + this.lessonId + "&liveRoomId=" + this.liveRoomId;
        }

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41177, new Class[0], Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            // A new map on each call; its keys match the query names used in toString.
            HashMap hashMap = new HashMap();
            hashMap.put("courseId", Long.valueOf(this.courseId));
            hashMap.put("lessonId", Long.valueOf(this.lessonId));
            hashMap.put("liveRoomId", Long.valueOf(this.liveRoomId));
            return hashMap;
        }
    }
}
