/*
 * Defines the request for the course list endpoint. CourseListApi adds nothing to
 * CourseListResponse and serves as the model class the request names. CourseListRequest holds five
 * string filters, set once through create(), and exposes them both as a parameter map and as a
 * query string with the same names.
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

public class CourseListApi extends CourseListResponse {

    public static class CourseListRequest extends InputBase {
        /**
         * patch全局变量
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 课程类型列表
         */
        public String courseTypes;
        /**
         * 课程状态
         */
        public String status;
        /**
         * 学科
         */
        public String subject;
        public String lastOffsetFlag;
        /**
         * 返回数量
         */
        public String limit;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36456, new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }

            Map<String, Object> params = new HashMap<String, Object>();
            // The courseTypes field is sent under the name "nCourseTypes", both here and in
            // toString; renaming only one side would make the two forms disagree.
            params.put("nCourseTypes", courseTypes);
            // Null values are put as they are, since HashMap accepts null values.
            params.put("status", status);
            params.put("subject", subject);
            params.put("lastOffsetFlag", lastOffsetFlag);
            params.put("limit", limit);
            return params;
        }

        private CourseListRequest(String courseTypes, String status, String subject, String lastOffsetFlag, String limit) {
            // Names CourseListApi as the model class, so the result has CourseListResponse's
            // shape.
            this.__aClass = CourseListApi.class;
            this.__url = "/teachcourse/index/courselist";
            this.__method = 0;
            this.__pid = "";

            this.courseTypes = courseTypes;
            this.status = status;
            this.subject = subject;
            this.lastOffsetFlag = lastOffsetFlag;
            this.limit = limit;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36457, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }

            // With types "1", status "2", subject "3", offset "0" and limit "10", the string ends
            // in
            // "/teachcourse/index/courselist?&nCourseTypes=1&status=2&subject=3&lastOffsetFlag=0&limit=10".
            StringBuffer sb = new StringBuffer(String.valueOf(HostConfig.getHost(this.__pid)));
            sb.append("/teachcourse/index/courselist");
            sb.append("?");
            sb.append("&");
            // Each value goes through StringUtils.urlEncode before it is appended, while getParams
            // keeps the raw values.
            sb.append("nCourseTypes=").append(StringUtils.urlEncode(courseTypes)).append("&");
            sb.append("status=").append(StringUtils.urlEncode(status)).append("&");
            sb.append("subject=").append(StringUtils.urlEncode(subject)).append("&");
            sb.append("lastOffsetFlag=").append(StringUtils.urlEncode(lastOffsetFlag)).append("&");
            sb.append("limit=").append(StringUtils.urlEncode(limit));
            return sb.toString();
        }

        /**
         * Arguments are taken in constructor order and stored unchanged; the constructor is
         * private, so this is the only entry point.
         */
        public static CourseListApi.CourseListRequest create(String courseTypes, String status, String subject, String lastOffsetFlag, String limit) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{courseTypes, status, subject, lastOffsetFlag, limit}, null, changeQuickRedirect, true, 36458, new Class[]{String.class, String.class, String.class, String.class, String.class}, CourseListRequest.class);
            if (proxyResult.isSupported) {
                return (CourseListApi.CourseListRequest) proxyResult.result;
            }
            return new CourseListApi.CourseListRequest(courseTypes, status, subject, lastOffsetFlag, limit);
        }
    }

}
