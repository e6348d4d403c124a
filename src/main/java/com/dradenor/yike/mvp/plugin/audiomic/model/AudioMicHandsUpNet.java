/*
 * Builds the request for the audio-mic hand-raise and hand-cancel call. HandsUpInput holds the
 * lesson, course, interaction, status and stream id. It fixes its endpoint path in an instance
 * initializer and hands the five values to the networking base class through getParams. Callers
 * get instances only through the static create or Input.buildInput, since both constructors are
 * private. Input reuses every field and behaviour of HandsUpInput unchanged.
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
 * 接口名称:	举手-取消举手接口
 */
public class AudioMicHandsUpNet implements INoProguard, Serializable {

    /**
     * 请求参数 举手-取消举手接口
     */
    public static class HandsUpInput extends InputBase {
        /**
         * Hook used by the PatchProxy checks below: when an installed patch reports isSupported,
         * its result replaces the method body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so instances come only from create or from the nested Input subclass, which can
         * reach it because both sit in the same outer class.
         */
        private HandsUpInput(long lessonId, long courseId,long interactId,int status,String streamId) {
            this.lessonId = lessonId;
            this.courseId=courseId;
            this.interactId=interactId;
            this.status=status;
            this.streamId=streamId;
        }

        long lessonId;
        long courseId;
        long interactId;
        int status;
        String streamId;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43866, new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
            // A new map is built on each call with the values boxed; a null streamId is put as
            // null rather than dropped.
            Map<String, Object> m = new HashMap<>();
            m.put("lessonId", lessonId);
            m.put("courseId", courseId);
            m.put("interactId", interactId);
            m.put("status", status);
            m.put("streamId", streamId);
            return m;
        }

        {
            // Instance initializer: it runs for every instance, Input included, before the
            // constructor body, so each request carries the same path that toString prints.
            __aClass = AudioMicHandsUpNet.class;
            __url = "/interactproxy/api/stuplatform";
            __method = 1;
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43867, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return LiveContext.getBaseUrl() + "/interactproxy/api/stuplatform?" +
                "&lessonId=" + lessonId +
                "&courseId=" + courseId +
                "&interactId=" + interactId +
                "&status=" + status +
                "&streamId=" + streamId;
        }

        public static HandsUpInput create(long lessonId, long courseId, long interactId, int status, String streamId) {
            // Primitives are boxed into the argument array and the Class array gives their
            // primitive types, so a patch sees the exact signature; the target is null because the
            // method is static.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), new Long(interactId), new Integer(status), streamId}, null, changeQuickRedirect, true, 43868, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, String.class}, HandsUpInput.class);
            if (proxyResult.isSupported) {
                return (HandsUpInput) proxyResult.result;
            }
            return new HandsUpInput(lessonId,courseId,interactId,status,streamId);
        }

    }

    /** The hand-up request as the audio-mic plugin builds it. */
    public static class Input extends HandsUpInput {
        private Input(long lessonId, long courseId, long interactId, int status, String streamId) {
            super(lessonId, courseId, interactId, status, streamId);
        }

        /** {@code status} 1 raises the hand, 2 takes it down. */
        public static Input buildInput(long lessonId, long courseId, long interactId, int status, String streamId) {
            // Unlike create, this goes straight to the constructor without a PatchProxy check.
            return new Input(lessonId, courseId, interactId, status, streamId);
        }
    }
}
