/*
 * Defines the request for the live lesson endpoint, with LiveLessonApi, shaped like
 * CourseListResponse, as its model. LiveLessonRequest carries a status and a subject, set through
 * create() and sent both as a parameter map and as a query string.
 */
package com.dradenor.yike.home.gtc2.model;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds no members, so its shape is that of CourseListResponse, the same as CourseListApi.
 */
public class LiveLessonApi extends CourseListResponse {

    public static class LiveLessonRequest extends InputBase {
        /**
         * patch全局变量
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 课程状态
         */
        public String status;
        /**
         * 学科
         */
        public String subject;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36459, new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }

            Map<String, Object> params = new HashMap<String, Object>();
            // These keys match the query names that toString writes.
            params.put("status", status);
            params.put("subject", subject);
            return params;
        }

        private LiveLessonRequest(String status, String subject) {
            // Names LiveLessonApi as the model class for this request.
            this.__aClass = LiveLessonApi.class;
            this.__url = "/teachclass/index/livelesson";
            this.__method = 0;
            this.__pid = "";

            this.status = status;
            this.subject = subject;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36460, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }

            // Status "1" and subject "2" give the host plus
            // "/teachclass/index/livelesson?&status=1&subject=2". The path starts with /teachclass
            // rather than /teachcourse.
            StringBuffer sb = new StringBuffer(String.valueOf(HostConfig.getHost(this.__pid)));
            sb.append("/teachclass/index/livelesson");
            sb.append("?");
            sb.append("&");
            sb.append("status=").append(StringUtils.urlEncode(status)).append("&");
            sb.append("subject=").append(StringUtils.urlEncode(subject));
            return sb.toString();
        }

        /**
         * The constructor is private, so this is the only way to build the request; the arguments
         * go status first, then subject.
         */
        public static LiveLessonApi.LiveLessonRequest create(String status, String subject) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{status, subject}, null, changeQuickRedirect, true, 36461, new Class[]{String.class, String.class}, LiveLessonRequest.class);
            if (proxyResult.isSupported) {
                return (LiveLessonApi.LiveLessonRequest) proxyResult.result;
            }
            return new LiveLessonApi.LiveLessonRequest(status, subject);
        }
    }

}
