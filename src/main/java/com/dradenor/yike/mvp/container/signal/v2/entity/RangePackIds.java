/*
 * Describes the request that fetches a range of signal packs for one lesson and course. create
 * builds it, and the constructor points the inherited request fields at the rangepackids path with
 * RangePackList as the reply type. getParams hands the four values out as a map, and toString
 * spells out the full URL with the same values. Each method first asks PatchProxy whether a patch
 * takes over and, if so, returns the patched result instead.
 */
package com.dradenor.yike.mvp.container.signal.v2.entity;

import com.baidu.homework.base.ApiHost;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class RangePackIds {
    /**
     * All four ids are kept as strings exactly as given; nothing checks them for null or compares
     * the start and stop pack ids.
     */
    public static class RangePackIdsRequest extends InputBase {
         public static ChangeQuickRedirect changeQuickRedirect;
        public String lessonId;
        public String courseId;
        public String startPackId;
        public String stopPackId;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39516, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // The map is rebuilt on every call, so later changes to the public fields show up, and
            // a null id is stored as a null value because HashMap allows nulls.
            Map<String, Object> jsonMap = new HashMap();
            jsonMap.put("lessonId", lessonId);
            jsonMap.put("courseId", courseId);
            jsonMap.put("startPackId", startPackId);
            jsonMap.put("stopPackId", stopPackId);
            return jsonMap;
        }

        private RangePackIdsRequest(String lessonId, String courseId, String startPackId, String stopPackId) {
            this.lessonId = lessonId;
            this.courseId = courseId;
            this.startPackId = startPackId;
            this.stopPackId = stopPackId;
            // Sets the inherited fields to RangePackList, the rangepackids path and __method 0;
            // SignalRestoreRequest uses 1 for __method, so the two requests differ there.
            __aClass = RangePackList.class;
            __url = "/liveui/student/classroom/rangepackids";
            __method = 0;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39517, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            String url = ApiHost.getHost();
            // Each id goes through StringUtils.urlEncode before it is joined, and the path matches
            // the __url set in the constructor.
            url += "/liveui/student/classroom/rangepackids?&lessonId=" + StringUtils.urlEncode(lessonId) +"&courseId=" + StringUtils.urlEncode(courseId) +"&startPackId=" + StringUtils.urlEncode(startPackId) +"&stopPackId=" + StringUtils.urlEncode(stopPackId);
            return url;
        }

        /**
         * This is the only way to get a request from outside, since the constructor is private; it
         * does no validation of its arguments.
         */
        public static RangePackIdsRequest create(String lessonId, String courseId, String startPackId, String stopPackId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonId, courseId, startPackId, stopPackId}, null, changeQuickRedirect, true, 39518, new Class[]{String.class, String.class, String.class, String.class}, RangePackIdsRequest.class);
            if (result.isSupported) {
                return (RangePackIdsRequest) result.result;
            }
            return new RangePackIdsRequest(lessonId, courseId, startPackId, stopPackId);
        }
    }
}
