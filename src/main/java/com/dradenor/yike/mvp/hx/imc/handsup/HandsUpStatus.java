/*
 * Holds a hands-up status value and defines the student-hand request. StudentHandRequest carries
 * lesson, room, course, path and student ids, names HandsUpStatus as its result class and the
 * studenthand path as its URL, and exposes the ids both as a parameter map and as a readable query
 * string. Requests are built through the static create method, which forwards to the single
 * factory instance, and that instance calls the constructor.
 */
package com.dradenor.yike.mvp.hx.imc.handsup;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class HandsUpStatus implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to -1, and in the shown code only setStatus changes it.
     */
    private int status = -1;

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * Request input for the studenthand endpoint; all five ids are final and fixed at
     * construction.
     */
    public static final class StudentHandRequest extends InputBase {
        public static final StudentHandRequestFactory Companion = new StudentHandRequestFactory();
        public static ChangeQuickRedirect changeQuickRedirect;
        private final long courseId;
        private final long lessonId;
        private final long liveRoomId;
        private final String pathInfo;
        private final long studentUid;

        public StudentHandRequest(long lessonId, long liveRoomId, long courseId, String pathInfo, long studentUid) {
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
            this.courseId = courseId;
            this.pathInfo = pathInfo;
            this.studentUid = studentUid;
            // Every request of this type shares the same result class, path and method code, so
            // they are set here rather than passed in.
            this.__aClass = HandsUpStatus.class;
            this.__url = "/interactui/v2/studenthand";
            this.__method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40332, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // Keys match the field names and ids are boxed as Long; pathInfo goes in unchanged, so
            // a null pathInfo becomes a null map value, which HashMap accepts.
            HashMap hashMap = new HashMap();
            hashMap.put("lessonId", Long.valueOf(this.lessonId));
            hashMap.put("liveRoomId", Long.valueOf(this.liveRoomId));
            hashMap.put("courseId", Long.valueOf(this.courseId));
            hashMap.put("pathInfo", this.pathInfo);
            hashMap.put("studentUid", Long.valueOf(this.studentUid));
            return hashMap;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40333, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Example: lessonId 5, liveRoomId 6, courseId 7, pathInfo p and studentUid 8 yield the
            // base URL followed by
            // /interactui/v2/studenthand?&lessonId=5&liveRoomId=6&courseId=7&pathInfo=p&studentUid=8.
            StringBuilder sb = new StringBuilder();
            sb.append(LiveContext.getBaseUrl());
            sb.append("/interactui/v2/studenthand?");
            sb.append("&lessonId=");
            sb.append(this.lessonId);
            sb.append("&liveRoomId=");
            sb.append(this.liveRoomId);
            sb.append("&courseId=");
            sb.append(this.courseId);
            sb.append("&pathInfo=");
            sb.append(this.pathInfo);
            sb.append("&studentUid=");
            sb.append(this.studentUid);
            String sb2 = sb.toString();
            return sb2;
        }

        /**
         * Static entry point; after the patch check it only forwards to Companion, so construction
         * logic lives in one place.
         */
        public static final StudentHandRequest create(long lessonId, long liveRoomId, long courseId, String pathInfo, long studentUid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(liveRoomId), new Long(courseId), pathInfo, new Long(studentUid)}, null, changeQuickRedirect, true, 40334, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class, Long.TYPE}, StudentHandRequest.class);
            if (result.isSupported) {
                return (StudentHandRequest) result.result;
            }
            return Companion.create(lessonId, liveRoomId, courseId, pathInfo, studentUid);
        }

        /**
         * The private constructor keeps Companion the only instance, and its create builds a new
         * request on every call, with no caching.
         */
        public static final class StudentHandRequestFactory {
            public static ChangeQuickRedirect changeQuickRedirect;

            private StudentHandRequestFactory() {
            }

            public final StudentHandRequest create(long lessonId, long liveRoomId, long courseId, String pathInfo, long studentUid) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(liveRoomId), new Long(courseId), pathInfo, new Long(studentUid)}, this, changeQuickRedirect, false, 40335, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class, Long.TYPE}, StudentHandRequest.class);
                if (result.isSupported) {
                    return (StudentHandRequest) result.result;
                }
                // Argument order is lessonId, liveRoomId, courseId, pathInfo, studentUid, the same
                // as the constructor; the three leading longs share a type, so a swap would not be
                // caught at compile time.
                return new StudentHandRequest(lessonId, liveRoomId, courseId, pathInfo, studentUid);
            }
        }
    }
}
