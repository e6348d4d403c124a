/*
 * Builds the request that reports a student's stream push to the server. PushStreamInput carries
 * the lesson, course, interaction and status, sets its endpoint path in an instance initializer
 * and exposes the four values through getParams. toString prints the same values after the base
 * URL. Instances come only from create or Input.buildInput because both constructors are private,
 * and Input adds no fields or behaviour of its own.
 */
package com.dradenor.yike.mvp.plugin.audiomic.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口名称:	推流接口
 */
public class PushStreamNet implements INoProguard, Serializable {

    /**
     * 请求参数 推流接口
     */
    public static class PushStreamInput extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private; reachable from the nested Input subclass since both share the outer class.
         */
        private PushStreamInput(long lessonId, long courseId,long interactId,int status) {
            this.lessonId = lessonId;
            this.courseId=courseId;
            this.interactId=interactId;
            this.status=status;
        }

        long lessonId;
        long courseId;
        long interactId;
        int status;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43872, new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
            // A fresh map is built on each call with the four values boxed; unlike the hand-up
            // request, no stream id is sent.
            Map<String, Object> m = new HashMap<>();
            m.put("lessonId", lessonId);
            m.put("courseId", courseId);
            m.put("interactId", interactId);
            m.put("status", status);
            return m;
        }

        {
            // Runs for every instance, Input included, before the constructor body, so all
            // requests share this path.
            __aClass = PushStreamNet.class;
            __url = "/interactui/v2/pushstream";
            __method = 1;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43873, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return LiveContext.getBaseUrl() + "/interactui/v2/pushstream?" +
                "&lessonId=" + lessonId +
                "&courseId=" + courseId +
                "&interactId=" + interactId +
                "&status=" + status;
        }

        public static PushStreamInput create(long lessonId, long courseId, long interactId, int status) {
            // The static flag is true and the target null, and the Class array carries the
            // primitive types so a patch can match this exact signature.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), new Long(interactId), new Integer(status)}, null, changeQuickRedirect, true, 43874, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, PushStreamInput.class);
            if (proxyResult.isSupported) {
                return (PushStreamInput) proxyResult.result;
            }
            return new PushStreamInput(lessonId,courseId,interactId,status);
        }

    }

    /** The push report as the audio-mic plugin builds it. */
    public static class Input extends PushStreamInput {
        private Input(long lessonId, long courseId, long interactId, int status) {
            super(lessonId, courseId, interactId, status);
        }

        /** {@code status} 1: this student's push started. */
        public static Input buildInput(long lessonId, long courseId, long interactId, int status) {
            // Skips the PatchProxy check that create performs.
            return new Input(lessonId, courseId, interactId, status);
        }
    }
}
