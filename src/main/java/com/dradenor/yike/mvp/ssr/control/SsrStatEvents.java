/*
 * Holds this screen's tracking events and sends them through EventTracker2. Each constant pairs a
 * display name with an event code and the default tracker type. sendEvent forwards an event with
 * optional string tags, and report sends one with no tags.
 */
package com.dradenor.yike.mvp.ssr.control;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SsrStatEvents {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared static instances, so every call site sends the same LiveEvent object for a given
     * action.
     */
    public static LiveEvent mainExposeEvent = new LiveEvent("学生端主界面-曝光", "YK_N425_1_3", EventTracker2.DEFAULT_TYPE);
    public static LiveEvent videoPopupButtonEvent = new LiveEvent("视频&答疑连麦界面弹窗按钮", "YK_N425_2_2", EventTracker2.DEFAULT_TYPE);
    public static LiveEvent photoAskButtonEvent = new LiveEvent("拍照提问按钮", "YK_N425_3_2", EventTracker2.DEFAULT_TYPE);
    public static LiveEvent submitSuccessEvent = new LiveEvent("提交成功状态提示", "YK_N425_5_1", EventTracker2.DEFAULT_TYPE);
    public static LiveEvent submitFailEvent = new LiveEvent("提交失败状态提示", "YK_N425_6_1", EventTracker2.DEFAULT_TYPE);
    public static LiveEvent lowDeviceEvent = new LiveEvent("低端设备不支持答疑提醒", "YK_N425_7_3", EventTracker2.DEFAULT_TYPE);

    public static void sendEvent(LiveEvent event, String... tags) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{event, tags}, null, patchRedirect, true, 50160, new Class[]{LiveEvent.class, String[].class}, Void.TYPE).isSupported) {
            // tags is passed on as given; when called from report it is an empty array.
            EventTracker2.track(event, tags);
        }
    }

    /** Sends the event with no tags ({@link #sendEvent}). */
    public static void report(LiveEvent event) {
        sendEvent(event);
    }
}
