/*
 * Holds the answer-queue fields for a student and the request that fetches them.
 * QuestionIndexRequest can only be built through create, which fills the course, lesson and
 * business type. getParams returns those three values as parameters. toString renders the same
 * values as a URL for the /interactui/v2/questionindex path on the host that HostConfig gives for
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
 * 课中自习室-答题队列信息，及查询它的请求
 **/
public class AnswerQueueInfo implements Serializable {

    public int answerQueueNum; // 答题队列人数
    public int hasSubmitQuestion; // 是否有作答记录
    public long studentUid; // 学生id

    public static class QuestionIndexRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long courseId;
        public long lessonId;
        public int bizType;

        /**
         * Fields are read when the method is called and boxed under their own names. For example,
         * courseId 10, lessonId 20 and bizType 3 give a map with those three entries; HashMap
         * keeps no order.
         */
        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50088, new Class[0], Map.class);
            if (redirect.isSupported) {
                return (Map) redirect.result;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", this.courseId);
            params.put("lessonId", this.lessonId);
            params.put("bizType", this.bizType);
            return params;
        }

        @Override
        public String toString() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50089, new Class[0], String.class);
            if (redirect.isSupported) {
                return (String) redirect.result;
            }
            // The query begins with "?" and every pair is prefixed with "&". The example above
            // renders as the host plus
            // "/interactui/v2/questionindex?&courseId=10&lessonId=20&bizType=3".
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getHost(this.__pid)).append("/interactui/v2/questionindex").append("?");
            builder.append("&courseId=").append(this.courseId);
            builder.append("&lessonId=").append(this.lessonId);
            builder.append("&bizType=").append(this.bizType);
            return builder.toString();
        }

        /**
         * The only public way to build the request; arguments follow the field order.
         */
        public static QuestionIndexRequest create(long courseId, long lessonId, int bizType) {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Integer(bizType)}, null, changeQuickRedirect, true, 50090, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, QuestionIndexRequest.class);
            if (redirect.isSupported) {
                return (QuestionIndexRequest) redirect.result;
            }
            return new QuestionIndexRequest(courseId, lessonId, bizType);
        }

        /**
         * __aClass names the outer AnswerQueueInfo class and __method is 1. __url repeats the path
         * built in toString, so the two strings must be changed together.
         */
        private QuestionIndexRequest(long courseId, long lessonId, int bizType) {
            this.__aClass = AnswerQueueInfo.class;
            this.__url = "/interactui/v2/questionindex";
            this.__pid = "";
            this.__method = 1;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.bizType = bizType;

        }
    }


}
