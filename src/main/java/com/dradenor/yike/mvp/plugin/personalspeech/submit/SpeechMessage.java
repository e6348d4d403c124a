/*
 * SpeechMessage is a Serializable model whose status, uname, avatar and content fields start at 0
 * or an empty string. The nested SubmitRequest carries the six inputs for the submit path and
 * records SpeechMessage.class in __aClass. Requests can be built only through create, which passes
 * the values to the private constructor. getParams then exposes them as a name-to-value map, and
 * toString writes the same values as a full URL. getParams, toString and create each call
 * PatchProxy first, so a registered hot patch can return its own result.
 */
package com.dradenor.yike.mvp.plugin.personalspeech.submit;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.UrlEncodeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SpeechMessage implements Serializable {
    public long status = 0;
    public String uname = "";
    public String avatar = "";
    public String content = "";

    public static class SubmitRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long liveRoomId;
        public String pathInfo;
        public int interactId;
        public long lessonId;
        public long courseId;
        public String classCommonData;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45774, new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
            // Keys match the query names used in toString, and numbers are boxed. A null pathInfo
            // or classCommonData is stored as a null value, since HashMap allows nulls.
            Map<String, Object> map = new HashMap<>();
            map.put("liveRoomId", liveRoomId);
            map.put("pathInfo", pathInfo);
            map.put("interactId", interactId);
            map.put("lessonId", lessonId);
            map.put("courseId", courseId);
            map.put("classCommonData", classCommonData);
            return map;
        }

        /**
         * Private, so instances come only from create. The InputBase fields are set before this
         * request's own values.
         */
        private SubmitRequest(long liveRoomId, String pathInfo, int interactId, long lessonId, long courseId, String classCommonData) {
            this.__aClass = SpeechMessage.class;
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
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45775, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // The host comes from HostConfig for the empty pid. Only the two strings are
            // URL-encoded; numbers are added as decimals. For example, liveRoomId 12 and
            // interactId 3 give "...submit?&liveRoomId=12&pathInfo=...&interactId=3...".
            return HostConfig.getHost(this.__pid) + "/interactproxy/api/submit?&liveRoomId=" + this.liveRoomId + "&pathInfo=" + UrlEncodeUtil.encode(this.pathInfo) + "&interactId=" + this.interactId + "&lessonId=" + this.lessonId + "&courseId=" + this.courseId + "&classCommonData=" + UrlEncodeUtil.encode(this.classCommonData);
        }

        public static SubmitRequest create(long liveRoomId, String pathInfo, int interactId, long lessonId, long courseId, String classCommonData) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(liveRoomId), pathInfo, new Integer(interactId), new Long(lessonId), new Long(courseId), classCommonData}, null, changeQuickRedirect, true, 45776, new Class[]{Long.TYPE, String.class, Integer.TYPE, Long.TYPE, Long.TYPE, String.class}, SubmitRequest.class);
            // Returns the patch's request when a hot patch handles the call; otherwise it builds a
            // new one from the same six arguments.
            return proxyResult.isSupported ? (SubmitRequest) proxyResult.result : new SubmitRequest(liveRoomId, pathInfo, interactId, lessonId, courseId, classCommonData);
        }
    }
}
