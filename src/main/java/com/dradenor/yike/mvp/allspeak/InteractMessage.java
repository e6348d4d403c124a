/*
 * Holds an interaction message's status, user name, avatar and content, and nests the request that
 * submits an interaction. A SubmitInteractRequest is built only through create. create fills the
 * fixed endpoint path, the method code and six parameters. getParams returns those parameters as a
 * map, and toString renders the same values as a full URL.
 */
package com.dradenor.yike.mvp.allspeak;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InteractMessage implements Serializable {
    /**
     * Fields default to 0 and empty strings, so a fresh instance holds no null text.
     */
    public long status = 0;
    public String uname = "";
    public String avatar = "";
    public String content = "";

    public static class SubmitInteractRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String classCommonData;
        public long courseId;
        public int interactId;
        public long liveRoomId;
        public long lessonId;
        public String pathInfo;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37831, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // A new map is built on each call. Null pathInfo or classCommonData are stored as null
            // values, which HashMap permits.
            Map<String, Object> params = new HashMap<>();
            params.put("liveRoomId", Long.valueOf(this.liveRoomId));
            params.put("pathInfo", this.pathInfo);
            params.put("interactId", Integer.valueOf(this.interactId));
            params.put("lessonId", Long.valueOf(this.lessonId));
            params.put("courseId", Long.valueOf(this.courseId));
            params.put("classCommonData", this.classCommonData);
            return params;
        }

        /**
         * Private, so instances come only from create.
         */
        private SubmitInteractRequest(long liveRoomId, String pathInfo, int interactId, long lessonId, long courseId, String classCommonData) {
            this.__aClass = InteractMessage.class;
            this.__url = "/interactproxy/api/submit";
            this.__pid = "";
            this.__method = 1;
            this.liveRoomId = liveRoomId;
            this.pathInfo = pathInfo;
            this.interactId = interactId;
            this.lessonId = lessonId;
            this.courseId = courseId;
            this.classCommonData = classCommonData;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37832, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Only pathInfo and classCommonData pass through StringUtils.encode, and the numeric
            // ids are appended as they are. The host is looked up from HostConfig using this
            // request's __pid.
            return HostConfig.getHost(this.__pid) + "/interactproxy/api/submit?&liveRoomId=" + this.liveRoomId + "&pathInfo=" + StringUtils.encode(this.pathInfo) + "&interactId=" + this.interactId + "&lessonId=" + this.lessonId + "&courseId=" + this.courseId + "&classCommonData=" + StringUtils.encode(this.classCommonData);
        }

        /**
         * When the proxy reports the call as supported, its result is returned in place of a new
         * request.
         */
        public static SubmitInteractRequest create(long liveRoomId, String pathInfo, int interactId, long lessonId, long courseId, String classCommonData) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(liveRoomId), pathInfo, new Integer(interactId), new Long(lessonId), new Long(courseId), classCommonData}, null, changeQuickRedirect, true, 37833, new Class[]{Long.TYPE, String.class, Integer.TYPE, Long.TYPE, Long.TYPE, String.class}, SubmitInteractRequest.class);
            if (result.isSupported) {
                return (SubmitInteractRequest) result.result;
            }
            return new SubmitInteractRequest(liveRoomId, pathInfo, interactId, lessonId, courseId, classCommonData);
        }
    }
}
