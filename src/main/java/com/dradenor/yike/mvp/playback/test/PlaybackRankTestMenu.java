/*
 * Adds a test entry to a TestPanel that, when tapped, fills the panel with three actions for the
 * rank feature during playback. One action plays a list of five audio URLs through AudioPlayer2;
 * the other two inject fake rank signals into the message dispatcher. Control runs from setupMenu
 * to TestPanel.addCallbackButton. On tap, TestPanel switches to its item group and calls back into
 * addRankItems, which adds the three buttons, each bound to one static action. Each method first
 * offers the call to PatchProxy and returns without running its body when the result reports the
 * call as supported.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.video.message.MediaMessage;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.util.AudioPlayer2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds only the shared MenuActions, built once in the static initializer when the class is first
 * loaded.
 */
public final class PlaybackRankTestMenu {
    /**
     * Single shared entry point, used as PlaybackRankTestMenu.instance.setupMenu(panel); it is
     * final, so it never changes after class load.
     */
    public static final MenuActions instance;

    /**
     * Keeps no state: every action except setupMenu is static, so the instance exists only to
     * expose setupMenu.
     */
    public static final class MenuActions {
        /**
         * Passed to every PatchProxy.proxy call in this class; because the field is static, the
         * instance method and the static actions all share one value.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Takes a Kotlin DefaultConstructorMarker and ignores it, forwarding to the private
         * no-argument constructor; the static initializer passes null here.
         */
        public MenuActions(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private MenuActions() {
        }

        /**
         * Does nothing for a null panel, and the panel's initViews must already have run, because
         * addCallbackButton switches layouts through views that initViews sets. The added button
         * goes into the content layout. On tap, TestPanel first moves its add target to the
         * freshly cleared item group and only then runs this callback. That order is why the
         * buttons from addRankItems land in the item group instead of beside the menu button.
         */
        public final void setupMenu(final TestPanel testPanel) {
            if (PatchProxy.proxy(new Object[]{testPanel}, this, changeQuickRedirect, false, 43198, new Class[]{TestPanel.class}, Void.TYPE).isSupported || testPanel == null) {
                return;
            }
            testPanel.addCallbackButton("表扬榜测试", new Callback<Object>() {
                @Override
                public final void callback(Object obj) {
                    PlaybackRankTestMenu.MenuActions.addRankItems(testPanel, obj);
                }
            });
        }

        /**
         * Runs only after TestPanel.switchToItemGroup, so each addButton call appends to the item
         * group. Pressing the menu button again clears that group before this runs again, so the
         * three buttons are rebuilt rather than duplicated.
         */
        private static final void addRankItems(final TestPanel testPanel, Object obj) {
            if (PatchProxy.proxy(new Object[]{testPanel, obj}, null, changeQuickRedirect, true, 43202, new Class[]{TestPanel.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            testPanel.addButton("播放多个声音", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PlaybackRankTestMenu.MenuActions.playMultipleVoices(testPanel, view);
                }
            });
            testPanel.addButton("表扬榜打开信令", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PlaybackRankTestMenu.MenuActions.sendOpenRank(view);
                }
            });
            testPanel.addButton("表扬榜关闭信令", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PlaybackRankTestMenu.MenuActions.sendCloseRank(view);
                }
            });
        }

        /**
         * Creates a new AudioPlayer2 on every click, using the panel container's context, and
         * calls play() once. No reference to the player is kept after this method returns.
         */
        private static final void playMultipleVoices(TestPanel testPanel, View view) {
            if (PatchProxy.proxy(new Object[]{testPanel, view}, null, changeQuickRedirect, true, 43199, new Class[]{TestPanel.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            String[] strArr = {"https://cdn.example/rank2-tts-demo-infer1.mp3", "https://cdn.example/rank2-tts-demo-infer2.mp3", "https://cdn.example/rank2-tts-demo-infer3.mp3", "https://cdn.example/rank2-tts-demo-infer4.mp3", "https://cdn.example/rank2-tts-demo-infer5.mp3"};
            // The container comes from the panel, so it is set only after the panel's initViews
            // and before its removeContainer detaches it.
            ViewGroup container = testPanel != null ? testPanel.getContainer() : null;
            AudioPlayer2 audioPlayer2 = new AudioPlayer2(container.getContext(), strArr, null, 4, null);
            audioPlayer2.play();
        }

        // Fakes a rank signal with optype 1 (open).
        private static final void sendOpenRank(View view) {
            if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 43200, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // A fresh message is built on every click, so repeated taps dispatch separate objects.
            MediaMessage mediaMessage = new MediaMessage();
            mediaMessage.isFake = true;
            mediaMessage.sig_no = 36002;
            // The JSON payload is identical to sendCloseRank's field for field except optype, and
            // it carries a three-entry rankList.
            mediaMessage.msg = "{\n    \"bizType\": 207,\n    \"btnObjName\": \"btnOntimePraise\",\n    \"courseId\": 541501,\n    \"data\": {\n        \"rankList\": [\n            {\n                \"avatar\": \"https://img.example/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n                \"image\": \"\",\n                \"inRankCnt\": 1,\n                \"labelList\": [\n                    \"\",\n                    \"nocontinue\"\n                ],\n                \"level\": \"\",\n                \"levelMark\": \"\",\n                \"nickname\": \"测试同学A01\",\n                \"renew\": 0,\n                \"studentUid\": 2135375152,\n                \"userPraise\": {\n                    \"Times\": 0,\n                    \"Uid\": 0\n                }\n            },\n            {\n                \"avatar\": \"https://img.example/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n                \"image\": \"\",\n                \"inRankCnt\": 1,\n                \"labelList\": [\n                    \"\",\n                    \"nocontinue\"\n                ],\n                \"level\": \"\",\n                \"levelMark\": \"\",\n                \"nickname\": \"测试同学B02\",\n                \"renew\": 0,\n                \"studentUid\": 2135467500,\n                \"userPraise\": {\n                    \"Times\": 0,\n                    \"Uid\": 0\n                }\n            },\n            {\n                \"avatar\": \"https://img.example/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n                \"image\": \"\",\n                \"inRankCnt\": 1,\n                \"labelList\": [\n                    \"\",\n                    \"nocontinue\"\n                ],\n                \"level\": \"\",\n                \"levelMark\": \"\",\n                \"nickname\": \"测试同学C03\",\n                \"renew\": 0,\n                \"studentUid\": 2135491986,\n                \"userPraise\": {\n                    \"Times\": 0,\n                    \"Uid\": 0\n                }\n            }\n        ],\n        \"rankType\": 12\n    },\n    \"lessonId\": 518684,\n    \"liveRoomId\": 10078322,\n    \"newRank\": 1,\n    \"optype\": 1,\n    \"rankId\": 752819,\n    \"webBudelData\": {\n        \"display\": {\n            \"align\": 3,\n            \"displaytype\": 3,\n            \"height\": 100,\n            \"liveArea\": 2,\n            \"useRate\": 0,\n            \"width\": 100\n        },\n        \"newUrl\": \"https://static.example/static/hy/xq-plugin/praise-rank-v2-dbee6863-hycache.html?interactRank=1&interactui=1\",\n        \"pid\": 105,\n        \"url\": \"https://static.example/static/hy/xq-plugin/praise-rank-dbee6863-hycache.html?interactRank=1&interactui=1\"\n    }\n}";
            // Hands the message to the dispatcher singleton's dispatchVideoMessage; this class
            // keeps no reference to it afterwards.
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
        }

        // Fakes a rank signal with optype 5 (close).
        private static final void sendCloseRank(View view) {
            if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 43201, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Same steps and the same sig_no as sendOpenRank, so the two signals reach the
            // dispatcher the same way and differ only in the payload's optype.
            MediaMessage mediaMessage = new MediaMessage();
            mediaMessage.isFake = true;
            mediaMessage.sig_no = 36002;
            mediaMessage.msg = "{\n    \"bizType\": 207,\n    \"btnObjName\": \"btnOntimePraise\",\n    \"courseId\": 541501,\n    \"data\": {\n        \"rankList\": [\n            {\n                \"avatar\": \"https://img.example/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n                \"image\": \"\",\n                \"inRankCnt\": 1,\n                \"labelList\": [\n                    \"\",\n                    \"nocontinue\"\n                ],\n                \"level\": \"\",\n                \"levelMark\": \"\",\n                \"nickname\": \"测试同学A01\",\n                \"renew\": 0,\n                \"studentUid\": 2135375152,\n                \"userPraise\": {\n                    \"Times\": 0,\n                    \"Uid\": 0\n                }\n            },\n            {\n                \"avatar\": \"https://img.example/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n                \"image\": \"\",\n                \"inRankCnt\": 1,\n                \"labelList\": [\n                    \"\",\n                    \"nocontinue\"\n                ],\n                \"level\": \"\",\n                \"levelMark\": \"\",\n                \"nickname\": \"测试同学B02\",\n                \"renew\": 0,\n                \"studentUid\": 2135467500,\n                \"userPraise\": {\n                    \"Times\": 0,\n                    \"Uid\": 0\n                }\n            },\n            {\n                \"avatar\": \"https://img.example/avatar_5f4ac6edd11809b36268d4c16701a153.png\",\n                \"image\": \"\",\n                \"inRankCnt\": 1,\n                \"labelList\": [\n                    \"\",\n                    \"nocontinue\"\n                ],\n                \"level\": \"\",\n                \"levelMark\": \"\",\n                \"nickname\": \"测试同学C03\",\n                \"renew\": 0,\n                \"studentUid\": 2135491986,\n                \"userPraise\": {\n                    \"Times\": 0,\n                    \"Uid\": 0\n                }\n            }\n        ],\n        \"rankType\": 12\n    },\n    \"lessonId\": 518684,\n    \"liveRoomId\": 10078322,\n    \"newRank\": 1,\n    \"optype\": 5,\n    \"rankId\": 752819,\n    \"webBudelData\": {\n        \"display\": {\n            \"align\": 3,\n            \"displaytype\": 3,\n            \"height\": 100,\n            \"liveArea\": 2,\n            \"useRate\": 0,\n            \"width\": 100\n        },\n        \"newUrl\": \"https://static.example/static/hy/xq-plugin/praise-rank-v2-dbee6863-hycache.html?interactRank=1&interactui=1\",\n        \"pid\": 105,\n        \"url\": \"https://static.example/static/hy/xq-plugin/praise-rank-dbee6863-hycache.html?interactRank=1&interactui=1\"\n    }\n}";
            MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
        }
    }

    static {
        // Runs once when the class is loaded; the forwarding constructor ignores the null marker.
        instance = new MenuActions(null);
    }
}
