/*
 * Holds the live room's tracking events as static LiveEvent constants. Each constant pairs a
 * Chinese description with an event code and reports through EventTracker2.INSTANCE. Callers reach
 * the outer events through getters on the INSTANCE singleton, and the courseware-package events
 * through the static methods of the nested LiveEventHub. The events cover the private-chat button
 * and tutor bubble, play/pause and dragging, runtime and cocos container start-up and question
 * handling, and the foreground and background downloads.
 */
package com.dradenor.yike.mvp.tracking;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;

public final class DotEvents {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static fields initialize in text order, so INSTANCE is created while the events below are
     * still null. The constructor must therefore never read an event.
     */
    public static final DotEvents INSTANCE = new DotEvents();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private DotEvents() {
    }

    /**
     * First argument is the event's description (here: the go-to-private-chat button was shown),
     * second its code. Changing the code string changes what is reported.
     */
    private static final LiveEvent showPrivateChatButton = new LiveEvent("展现去私聊按钮", "E8A_001",
            EventTracker2.INSTANCE);

    private static final LiveEvent clickPrivateChatButton = new LiveEvent("点击去私聊按钮", "E8A_002",
            EventTracker2.INSTANCE);

    /**
     * Descriptions in this group: tutor private-chat box loaded, collapse button of that box
     * clicked, tutor message bubble loaded, reply button clicked, bubble closed, play/pause
     * clicked, drag started or ended.
     */
    private static final LiveEvent tutorPrivateChatLoaded = new LiveEvent("辅导私聊框加载成功", "E8A_003",
            EventTracker2.INSTANCE);

    private static final LiveEvent clickTutorPrivateChatCollapse = new LiveEvent("点击辅导私聊框收起按钮", "E8A_004",
            EventTracker2.INSTANCE);

    private static final LiveEvent tutorBubbleLoaded = new LiveEvent("辅导消息气泡加载成功", "E8A_005",
            EventTracker2.INSTANCE);

    private static final LiveEvent clickReplyButton = new LiveEvent("点击去回复按钮", "E8A_006",
            EventTracker2.INSTANCE);

    private static final LiveEvent clickCloseTutorBubble = new LiveEvent("点击关闭辅导消息气泡", "E8A_007",
            EventTracker2.INSTANCE);

    private static final LiveEvent clickPlayPauseButton = new LiveEvent("点击播放、暂停按钮", "E8A_008",
            EventTracker2.INSTANCE);

    private static final LiveEvent clickDragStartEnd = new LiveEvent("点击开始拖拽、点击结束拖拽", "E8A_009",
            EventTracker2.INSTANCE);
    /**
     * The codes continue at E8A_022 rather than E8A_010. These three cover runtime initialization
     * start, success and failure.
     */
    private static final LiveEvent runtimeInitStart = new LiveEvent("runtime开始初始化", "E8A_022",
            EventTracker2.INSTANCE);
    private static final LiveEvent runtimeInitSuccess = new LiveEvent("runtime初始化成功", "E8A_023",
            EventTracker2.INSTANCE);
    private static final LiveEvent runtimeInitFail = new LiveEvent("runtime初始化失败", "E8A_024",
            EventTracker2.INSTANCE);
    /**
     * Cocos container events: Load received, Bootstrap received, update called to send a question
     * and its completion, Reset called to close answering and its completion.
     */
    private static final LiveEvent cocosContainerLoad = new LiveEvent("cocos容器收到Load", "E8A_025",
            EventTracker2.INSTANCE);
    private static final LiveEvent cocosContainerBootstrap = new LiveEvent("cocos容器收到Bootstrap", "E8A_026",
            EventTracker2.INSTANCE);
    private static final LiveEvent cocosUpdateStart = new LiveEvent("cocos调用update开始发题", "E8A_027",
            EventTracker2.INSTANCE);
    private static final LiveEvent cocosUpdateDone = new LiveEvent("cocos收到update发题完成", "E8A_028",
            EventTracker2.INSTANCE);
    private static final LiveEvent cocosResetStart = new LiveEvent("cocos调用Reset开始关闭答题", "E8A_029",
            EventTracker2.INSTANCE);
    private static final LiveEvent cocosResetDone = new LiveEvent("cocos调用Reset关闭答题完成", "E8A_030",
            EventTracker2.INSTANCE);
    /**
     * Uses a code from another series, FJV_003, for usage of the in-house cocos.
     */
    private static final LiveEvent cocosSelfDotUsage = new LiveEvent("自研cocos使用打点", "FJV_003",
            EventTracker2.INSTANCE);

    public LiveEvent getShowPrivateChatButton() {
        return showPrivateChatButton;
    }

    public LiveEvent getClickPrivateChatButton() {
        return clickPrivateChatButton;
    }

    public LiveEvent getTutorPrivateChatLoaded() {
        return tutorPrivateChatLoaded;
    }

    public LiveEvent getClickTutorPrivateChatCollapse() {
        return clickTutorPrivateChatCollapse;
    }

    public LiveEvent getTutorBubbleLoaded() {
        return tutorBubbleLoaded;
    }

    public LiveEvent getClickReplyButton() {
        return clickReplyButton;
    }

    public LiveEvent getClickCloseTutorBubble() {
        return clickCloseTutorBubble;
    }

    public LiveEvent getClickPlayPauseButton() {
        return clickPlayPauseButton;
    }

    /**
     * Getters follow no fixed order relative to the fields. Each returns the same shared constant
     * on every call.
     */
    public LiveEvent getRuntimeInitStart() {
        return runtimeInitStart;
    }

    public LiveEvent getClickDragStartEnd() {
        return clickDragStartEnd;
    }

    public LiveEvent getRuntimeInitSuccess() {
        return runtimeInitSuccess;
    }


    public LiveEvent getRuntimeInitFail() {
        return runtimeInitFail;
    }


    public LiveEvent getCocosResetStart() {
        return cocosResetStart;
    }


    public LiveEvent getCocosContainerBootstrap() {
        return cocosContainerBootstrap;
    }


    public LiveEvent getCocosContainerLoad() {
        return cocosContainerLoad;
    }


    public LiveEvent getCocosUpdateStart() {
        return cocosUpdateStart;
    }


    public LiveEvent getCocosUpdateDone() {
        return cocosUpdateDone;
    }


    public LiveEvent getCocosSelfDotUsage() {
        return cocosSelfDotUsage;
    }


    public LiveEvent getCocosResetDone() {
        return cocosResetDone;
    }

    /**
     * In this part, fields and getters are interleaved. GGG_002 to GGG_004 cover the foreground
     * download started when a question is sent, and its success and failure.
     */
    private static final LiveEvent startForegroundDownload = new LiveEvent("发题时前台开始下载", "GGG_002",
            EventTracker2.INSTANCE);
    public LiveEvent getStartForegroundDownload() {
        return startForegroundDownload;
    }

    private static final LiveEvent foregroundDownloadSuccess = new LiveEvent("发题时前台下载成功", "GGG_003",
            EventTracker2.INSTANCE);
    public LiveEvent getForegroundDownloadSuccess() {
        return foregroundDownloadSuccess;
    }


    private static final LiveEvent foregroundDownloadFail = new LiveEvent("发题时前台下载失败", "GGG_004",
            EventTracker2.INSTANCE);
    /**
     * Returns a field declared further down. A method body may read a later static field, and
     * class initialization finishes before any outside caller reaches this getter.
     */
    public LiveEvent getBackgroundDefaultDownloadStart() {
        return backgroundDefaultDownloadStart;
    }
    public LiveEvent getForegroundDownloadFail() {
        return foregroundDownloadFail;
    }


    /**
     * GGG_005 to GGG_007 cover the default background download: start, success, failure.
     */
    private static final LiveEvent backgroundDefaultDownloadStart = new LiveEvent("后台默认开始下载", "GGG_005",
            EventTracker2.INSTANCE);
    public LiveEvent getBackgroundDefaultDownloadSuccess() {
        return backgroundDefaultDownloadSuccess;
    }


    private static final LiveEvent backgroundDefaultDownloadSuccess = new LiveEvent("后台默认下载成功", "GGG_006",
            EventTracker2.INSTANCE);
    public LiveEvent getBackgroundDefaultDownloadFail() {
        return backgroundDefaultDownloadFail;
    }


    private static final LiveEvent backgroundDefaultDownloadFail = new LiveEvent("后台默认下载失败", "GGG_007",
            EventTracker2.INSTANCE);


    /** Events of the split (per-page) courseware packages: download start and failure, unzip success. */
    public static final class LiveEventHub {
        /**
         * Unlike the outer events, these use the constant's own name as the event code.
         */
        private static final LiveEvent SPLIT_DOWN_START = new LiveEvent("分包课件开始下载", "SPLIT_DOWN_START", EventTracker2.INSTANCE);
        private static final LiveEvent SPLIT_DOWN_FAIL = new LiveEvent("分包课件下载失败", "SPLIT_DOWN_FAIL", EventTracker2.INSTANCE);
        private static final LiveEvent SPLIT_UNZIP_SUCCESS = new LiveEvent("分包课件解压成功", "SPLIT_UNZIP_SUCCESS", EventTracker2.INSTANCE);
        /**
         * TID_* events track the question courseware package: download start, download failure,
         * unzip success.
         */
        private static final LiveEvent TID_DOWN_START = new LiveEvent("题目课件开始下载", "TID_DOWN_START", EventTracker2.INSTANCE);
        private static final LiveEvent TID_DOWN_FAIL = new LiveEvent("题目课件下载失败", "TID_DOWN_FAIL", EventTracker2.INSTANCE);
        private static final LiveEvent TID_UNZIP_SUCCESS = new LiveEvent("题目课件解压成功", "TID_UNZIP_SUCCESS", EventTracker2.INSTANCE);

        /**
         * No instances; all access goes through the static methods below.
         */
        private LiveEventHub() {
        }

        /**
         * These fields initialize when LiveEventHub is first used, separately from the outer
         * class's own static fields.
         */
        public static LiveEvent splitDownStart() {
            return SPLIT_DOWN_START;
        }

        public static LiveEvent splitDownFail() {
            return SPLIT_DOWN_FAIL;
        }

        public static LiveEvent splitUnzipSuccess() {
            return SPLIT_UNZIP_SUCCESS;
        }

        public static LiveEvent tidDownStart() {
            return TID_DOWN_START;
        }

        public static LiveEvent tidDownFail() {
            return TID_DOWN_FAIL;
        }

        public static LiveEvent tidUnzipSuccess() {
            return TID_UNZIP_SUCCESS;
        }
    }
}
