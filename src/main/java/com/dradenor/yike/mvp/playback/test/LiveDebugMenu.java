/*
 * Adds a debug entry to a TestPanel. Once its callback fires, the entry adds three buttons that
 * inject fake video signals for an in-class exam interaction: a start signal with exam details and
 * test and result URLs, then end and close signals. All three messages go through the shared
 * MvpMessageDispatcher. The end and close payloads carry the same interactId as the start payload,
 * so they refer to the interaction the start signal opened.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

public class LiveDebugMenu {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * panel is final because the anonymous callback and click listeners capture it. Every nested
     * button is added to this same panel.
     */
    static void addDebugItems(final TestPanel panel) {
        if (PatchProxy.proxy(new Object[]{panel}, null, changeQuickRedirect, true, 43182, new Class[]{TestPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only this one entry is added up front. The three signal buttons appear after the
        // callback runs, and every run calls addButton for all three again.
        panel.addCallbackButton("竖版堂堂测", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                // Each anonymous class has its own changeQuickRedirect, so a Robust patch can
                // replace this callback or any single button on its own.
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 43183, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                panel.addButton("开始信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {

                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43184, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        MediaMessage customMessage = new MediaMessage();
                        customMessage.isFake = true;
                        // 36104 is the start signal. Its msg holds the exam and interaction ids,
                        // an exercise count of 2, the display type, a full-screen flag and the
                        // URLs for taking and reviewing the test.
                        customMessage.sig_no = 36104;
                        customMessage.msg = "{\"displayType\":1,\"examId\":14963800,\"interactId\":34497210,\"exerciseNum\":2,\"pcReviewUrl\":\"https://exam.example/static/hy/exam_union/class-test-e08d4d71-hycache.html?interactRank=1&interactui=1&examId=14963800&hideNav=1&tempBack=1&isFirst=1&lessonId=2244302&courseId=2356469&liveRoomId=937065692&isInClass=1&timuSourceType=0&interactId=34497210\",\"classTestUrl\":\"https://exam.example/static/hy/exam_union/class-test-e08d4d71-hycache.html?interactRank=1&interactui=1&examId=14963800&lessonId=2244302&courseId=2356469&startTime=1648667331&hideNav=1&tempBack=1&landscapeType=0&isFirst=1&liveRoomId=937065692&isInClass=1&timuSourceType=0&interactId=34497210\",\"resultUrl\":\"https://exam.example/static/hy/exam_collection/class-test-37676b3b-hycache.html?interactRank=1&interactui=1&examId=14963800&lessonId=2244302&courseId=2356469&startTime=1648667331&hideNav=1&tempBack=1&landscapeType=0&isInClass=1&isFirst=1&liveRoomId=937065692&saas=1&timuSourceType=0&interactId=34497210#/resultcard-ilab\",\"examText\":\"共2道题/满分20分\",\"isFullScreen\":0}";

                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
                    }
                });

                panel.addButton("结束信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {

                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43185, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        MediaMessage customMessage = new MediaMessage();
                        customMessage.isFake = true;
                        // 36105 sends only displayType and interactId 34497210, matching the start
                        // payload.
                        customMessage.sig_no = 36105;
                        customMessage.msg = "{\"displayType\":1,\"interactId\":34497210}";

                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
                    }
                });


                panel.addButton("关闭信令", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {

                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43186, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        MediaMessage customMessage = new MediaMessage();
                        customMessage.isFake = true;
                        // 36106 reuses the exact end payload, so the signal number is the only
                        // difference from the end button.
                        customMessage.sig_no = 36106;
                        customMessage.msg = "{\"displayType\":1,\"interactId\":34497210}";

                        MvpMessageDispatcher.getInstance().dispatchVideoMessage(customMessage);
                    }
                });


            }
        });
    }
}
