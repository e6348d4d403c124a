/*
 * Describes the signal restore request for a live lesson. create is the outside entry point, and
 * the private constructor copies all eleven values and sets the inherited request fields to the
 * signalrestore path with SignalRestoreResult as the reply type. getParams hands the values out as
 * a map, and toString builds the matching URL. Numeric ids stay primitive while the six string
 * values may be null. Each method lets PatchProxy return a patched result first when one is
 * supported.
 */
package com.dradenor.yike.mvp.container.signal.v2.entity;

import com.baidu.homework.base.ApiHost;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SignalRestore implements Serializable {
    public static class SignalRestoreRequest extends InputBase {
         public static ChangeQuickRedirect changeQuickRedirect;
        public long lessonId;
        public long courseId;
        public long liveRoomId;
        /**
         * The default of 0 never survives construction, because the only constructor always
         * overwrites roomMode with the value passed to create.
         */
        public int roomMode = 0;
        public String policy;
        public String liveStage;
        public String classCommonData;
        public String pathInfo;
        public String streamRoomId;
        public String pageId;
        public int callerId;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39520, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // Primitive ids and ints are autoboxed into Long and Integer values, so readers of the
            // map see boxed numbers, not text; a null string is stored as a null value.
            Map<String, Object> jsonMap = new HashMap();
            jsonMap.put("lessonId", lessonId);
            jsonMap.put("courseId", courseId);
            jsonMap.put("liveRoomId", liveRoomId);
            jsonMap.put("roomMode", roomMode);
            jsonMap.put("policy", policy);
            jsonMap.put("liveStage", liveStage);
            jsonMap.put("classCommonData", classCommonData);
            jsonMap.put("pathInfo", pathInfo);
            jsonMap.put("streamRoomId", streamRoomId);
            jsonMap.put("pageId", pageId);
            jsonMap.put("callerId", callerId);
            return jsonMap;
        }

        /**
         * Private, so instances come only through create; it keeps every argument as given,
         * without range or null checks.
         */
        private SignalRestoreRequest(long lessonId, long courseId, long liveRoomId, int roomMode, String policy, String liveStage, String classCommonData, String pathInfo, String streamRoomId, String pageId, int callerId) {
            this.lessonId = lessonId;
            this.courseId = courseId;
            this.liveRoomId = liveRoomId;
            this.roomMode = roomMode;
            this.policy = policy;
            this.liveStage = liveStage;
            this.classCommonData = classCommonData;
            this.pathInfo = pathInfo;
            this.streamRoomId = streamRoomId;
            this.pageId = pageId;
            this.callerId = callerId;
            __aClass = SignalRestoreResult.class;
            __url = "/liveui/student/classroom/signalrestore";
            // __pid is set here and read again in toString to pick the host.
            __pid = "";
            // __method is 1 here, whereas RangePackIdsRequest uses 0.
            __method = 1;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39521, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Unlike RangePackIdsRequest, the host comes from ApiHost.getHostByPid with the __pid
            // field rather than from getHost.
            String url = ApiHost.getHostByPid(__pid);
            // Numbers are appended as plain decimal text and only the six strings go through
            // StringUtils.urlEncode; for example lessonId 42 and roomMode 0 appear as lessonId=42
            // and roomMode=0.
            url += "/liveui/student/classroom/signalrestore?&lessonId=" + lessonId +"&courseId=" + courseId +"&liveRoomId=" + liveRoomId +"&roomMode=" + roomMode +"&policy=" + StringUtils.urlEncode(policy) +"&liveStage=" + StringUtils.urlEncode(liveStage) +"&classCommonData=" + StringUtils.urlEncode(classCommonData) +"&pathInfo=" + StringUtils.urlEncode(pathInfo) +"&streamRoomId=" + StringUtils.urlEncode(streamRoomId) +"&pageId=" + StringUtils.urlEncode(pageId) +"&callerId=" + callerId;
            return url;
        }

        public static SignalRestoreRequest create(long lessonId, long courseId, long liveRoomId, int roomMode, String policy, String liveStage, String classCommonData, String pathInfo, String streamRoomId, String pageId, int callerId) {
            // The primitive arguments are boxed into an Object array for PatchProxy, and Long.TYPE
            // and Integer.TYPE record that the real parameters are primitive.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), new Long(liveRoomId), new Integer(roomMode), policy, liveStage, classCommonData, pathInfo, streamRoomId, pageId, new Integer(callerId)}, null, changeQuickRedirect, true, 39522, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE}, SignalRestoreRequest.class);
            if (result.isSupported) {
                return (SignalRestoreRequest) result.result;
            }
            return new SignalRestoreRequest(lessonId, courseId, liveRoomId, roomMode, policy, liveStage, classCommonData, pathInfo, streamRoomId, pageId, callerId);
        }
    }
}
