/*
 * Describes the answer-queue state of a question and builds the request that submits answers.
 * SubmitQuestionRequest can only be made through create, which falls back to the private
 * constructor. The constructor fixes the path and sets __aClass to AnswerQueueStatus. getParams
 * and toString expose the same four fields, one as a parameter map and one as a full URL.
 */
package com.dradenor.yike.mvp.ssr.answerq.model;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AnswerQueueStatus implements Serializable {

    public long questionID;
    public int answerQueueNum;
    public int status;

    public int hasSubmitQuestion;

    public static class SubmitQuestionRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long courseId;
        public long lessonId;
        public int bizType;
        public String answers;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49943, new Class[0], Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            } else {
                // Keys match the query names in toString, so the map and the URL carry the same
                // values.
                Map<String, Object> map = new HashMap();
                map.put("courseId", this.courseId);
                map.put("lessonId", this.lessonId);
                map.put("bizType", this.bizType);
                map.put("answers", this.answers);
                return map;
            }
        }
        /**
         * Private, so callers must go through create. __aClass, __url, __pid and __method belong
         * to the InputBase hierarchy.
         */
        private SubmitQuestionRequest(long courseId, long lessonId, int bizType, String answers) {
            this.__aClass = AnswerQueueStatus.class;
            this.__url = "/interactui/v2/submit_question";
            this.__pid = "";
            this.__method = 1;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.bizType = bizType;
            this.answers = answers;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49944, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                // Example: courseId 3, lessonId 9, bizType 1 and answers "a" yield the host for
                // __pid, then the path, then "?&courseId=3&lessonId=9&bizType=1&answers=a".
                String baseUrl = HostConfig.getHost(this.__pid);
                return baseUrl + "/interactui/v2/submit_question" + "?&courseId=" + this.courseId + "&lessonId=" + this.lessonId + "&bizType=" + this.bizType + "&answers=" + this.answers;
            }
        }

        public static SubmitQuestionRequest create(long courseId, long lessonId, int bizType, String answers) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Integer(bizType), answers}, (Object)null, changeQuickRedirect, true, 49945, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, SubmitQuestionRequest.class);
            // When the proxy supplies an object, it is returned as is and the constructor never
            // runs.
            return proxy.isSupported ? (SubmitQuestionRequest)proxy.result : new SubmitQuestionRequest(courseId, lessonId, bizType, answers);
        }

    }

    public static class AnswerContent implements Serializable{
        /**
         * Initializers give empty content and a zero size until values are assigned.
         */
        public String content = "";
        public int height = 0;
        public int width = 0;
    }

}
