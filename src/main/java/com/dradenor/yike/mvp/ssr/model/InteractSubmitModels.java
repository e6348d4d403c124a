/*
 * Defines the request that submits an interaction for a lesson. The outer class has no fields of
 * its own and serves as the type named in the request's __aClass. create is the only public way to
 * build the request and fills five values. getParams exposes those values as parameters, and
 * toString renders them as a /interactproxy/api/submit URL on the host that HostConfig gives for
 * __pid.
 */
package com.dradenor.yike.mvp.ssr.model;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 课中自习室-提交互动请求
 **/
public class InteractSubmitModels implements Serializable {

    public static class InteractSubmitRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long courseId;
        public long lessonId;
        public long interactId; //互动id
        public int bizType;
        /**
         * All five fields are public and mutable. A value changed after create shows up in both
         * getParams and toString, because both read the fields each time they are called.
         */
        public int action;

        /**
         * For courseId 1, lessonId 2, interactId 3, bizType 4 and action 5, the map holds those
         * five boxed values under the field names.
         */
        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50091, new Class[0], Map.class);
            if (redirect.isSupported) {
                return (Map) redirect.result;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", this.courseId);
            params.put("lessonId", this.lessonId);
            params.put("interactId", this.interactId);
            params.put("bizType", this.bizType);
            params.put("action", this.action);
            return params;
        }

        @Override
        public String toString() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50092, new Class[0], String.class);
            if (redirect.isSupported) {
                return (String) redirect.result;
            }
            // The same five values in field order. The example above becomes the host plus
            // "/interactproxy/api/submit?&courseId=1&lessonId=2&interactId=3&bizType=4&action=5".
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getHost(this.__pid)).append("/interactproxy/api/submit").append("?");
            builder.append("&courseId=").append(this.courseId);
            builder.append("&lessonId=").append(this.lessonId);
            builder.append("&interactId=").append(this.interactId);
            builder.append("&bizType=").append(this.bizType);
            builder.append("&action=").append(this.action);
            return builder.toString();
        }

        /**
         * The parameter named interact is stored in interactId; the other arguments keep their
         * names and the field order.
         */
        public static InteractSubmitRequest create(long courseId, long lessonId, long interact, int bizType, int action) {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Long(interact), new Integer(bizType), new Integer(action)}, null, changeQuickRedirect, true, 50093, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, InteractSubmitRequest.class);
            if (redirect.isSupported) {
                return (InteractSubmitRequest) redirect.result;
            }
            return new InteractSubmitRequest(courseId, lessonId, interact, bizType, action);
        }

        /**
         * __aClass names the outer InteractSubmitModels class and __method is 1. __url must stay
         * equal to the path built in toString.
         */
        private InteractSubmitRequest(long courseId, long lessonId, long interact, int bizType, int action) {
            this.__aClass = InteractSubmitModels.class;
            this.__url = "/interactproxy/api/submit";
            this.__pid = "";
            this.__method = 1;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.interactId = interact;
            this.bizType = bizType;
            this.action = action;
        }
    }

}
