/*
 * Declares the live pages' statistics events as shared LiveEvent constants, each built by event()
 * from its upper-case id and placed in no group. The nested classes hold plain string ids for the
 * string-keyed EventTracker methods instead of LiveEvent objects. EventTracker2.putParam stores
 * parameters on the event instance itself, so parameters put on one of these constants are sent
 * with every later track of that same constant.
 */
package com.baidu.homework.livecommon.event;

/**
 * The live pages' statistics events; each event's id is its constant's name.
 */
public final class EventType {
    /**
     * No instances; every member is static.
     */
    private EventType() {
    }

    /**
     * Derives the readable name from the id. For example, "AD_SHOW_AFTER_CLASS" gives the name "ad
     * show after class" and the id "AD_SHOW_AFTER_CLASS". Each call creates a new instance, so
     * each constant gets its own empty parameter map.
     */
    private static LiveEvent event(String id) {
        return new LiveEvent(id.toLowerCase().replace('_', ' '), id);
    }

    /**
     * The string passed here is the reported id, so changing it changes what the logs show, even
     * if the field name stays the same.
     */
    public static final LiveEvent AD_SHOW_AFTER_CLASS = event("AD_SHOW_AFTER_CLASS");
    public static final LiveEvent AD_SHOW_DELAYED = event("AD_SHOW_DELAYED");
    public static final LiveEvent AD_SHOW_FORMAL = event("AD_SHOW_FORMAL");
    public static final LiveEvent AD_SHOW_PREPARE = event("AD_SHOW_PREPARE");
    public static final LiveEvent BACKGROUND = event("BACKGROUND");
    public static final LiveEvent CLASS_INTRO_CLICK = event("CLASS_INTRO_CLICK");
    public static final LiveEvent ENTER_PLAYBACK = event("ENTER_PLAYBACK");
    public static final LiveEvent ENTER_ROOM = event("ENTER_ROOM");
    public static final LiveEvent HEARTBEAT = event("HEARTBEAT");
    public static final LiveEvent HOMEWORK_DIALOG_CLICK = event("HOMEWORK_DIALOG_CLICK");
    public static final LiveEvent INTERACT_ACTION = event("INTERACT_ACTION");
    public static final LiveEvent INTERACT_ANSWER_ACTION = event("INTERACT_ANSWER_ACTION");
    public static final LiveEvent INTERACT_EVENT = event("INTERACT_EVENT");
    public static final LiveEvent INTERACT_SIGNAL_ARRIVE = event("INTERACT_SIGNAL_ARRIVE");
    public static final LiveEvent INTERACT_START = event("INTERACT_START");
    public static final LiveEvent INTERACT_SUBMIT = event("INTERACT_SUBMIT");
    public static final LiveEvent LABEL_ITEM_CLICK_LEFT = event("LABEL_ITEM_CLICK_LEFT");
    public static final LiveEvent LABEL_ITEM_CLICK_RIGHT = event("LABEL_ITEM_CLICK_RIGHT");
    public static final LiveEvent LABEL_ONE_CLICK = event("LABEL_ONE_CLICK");
    public static final LiveEvent LABEL_TAB_CLICK_LEFT = event("LABEL_TAB_CLICK_LEFT");
    public static final LiveEvent LABEL_TAB_CLICK_RIGHT = event("LABEL_TAB_CLICK_RIGHT");
    public static final LiveEvent LABEL_THREE_CLICK = event("LABEL_THREE_CLICK");
    public static final LiveEvent LABEL_TWO_CLICK = event("LABEL_TWO_CLICK");
    public static final LiveEvent LCS_RECORD = event("LCS_RECORD");
    public static final LiveEvent MMKV_SIZE = event("MMKV_SIZE");
    public static final LiveEvent ONLY_TEACHER_TOGGLED = event("ONLY_TEACHER_TOGGLED");
    public static final LiveEvent PICK_UP_PACK_UP = event("PICK_UP_PACK_UP");
    public static final LiveEvent PICK_UP_SHOW = event("PICK_UP_SHOW");
    public static final LiveEvent PLAYBACK_QUESTION_ITEM_CLICK = event("PLAYBACK_QUESTION_ITEM_CLICK");
    public static final LiveEvent PLAYBACK_QUESTION_LIST_SHOW = event("PLAYBACK_QUESTION_LIST_SHOW");
    public static final LiveEvent PLAY_PAUSED = event("PLAY_PAUSED");
    public static final LiveEvent PLAY_PAUSED_ONE_MINUTE = event("PLAY_PAUSED_ONE_MINUTE");
    public static final LiveEvent RECORD_START_FAILED = event("RECORD_START_FAILED");
    public static final LiveEvent ROOM_SHOWN = event("ROOM_SHOWN");
    public static final LiveEvent SCREEN_MODE = event("SCREEN_MODE");
    public static final LiveEvent SELL_BUBBLE_CLICK = event("SELL_BUBBLE_CLICK");
    public static final LiveEvent SELL_WEBVIEW_SHOW = event("SELL_WEBVIEW_SHOW");
    public static final LiveEvent SHARE_CLICK = event("SHARE_CLICK");
    public static final LiveEvent SIGNAL_TRACE = event("SIGNAL_TRACE");
    public static final LiveEvent SINGLE_PRAISE_SHOW = event("SINGLE_PRAISE_SHOW");
    public static final LiveEvent SUBJECTIVE_CARD_INTERACT = event("SUBJECTIVE_CARD_INTERACT");
    public static final LiveEvent VOICE_ENGINE_CREATE_ERROR = event("VOICE_ENGINE_CREATE_ERROR");
    public static final LiveEvent VOICE_ENGINE_ERROR = event("VOICE_ENGINE_ERROR");
    public static final LiveEvent VOICE_FILE_TEST_START = event("VOICE_FILE_TEST_START");
    public static final LiveEvent VOICE_REALTIME_TEST_START = event("VOICE_REALTIME_TEST_START");
    public static final LiveEvent VOICE_RECORD_ERROR = event("VOICE_RECORD_ERROR");
    public static final LiveEvent VOICE_STREAM_TEST_START = event("VOICE_STREAM_TEST_START");
    public static final LiveEvent VOICE_TEST_INTERRUPT = event("VOICE_TEST_INTERRUPT");
    public static final LiveEvent VOICE_TEST_RESULT = event("VOICE_TEST_RESULT");
    public static final LiveEvent VOICE_TEST_RESULT_INVALID = event("VOICE_TEST_RESULT_INVALID");
    public static final LiveEvent VOICE_TEST_START = event("VOICE_TEST_START");
    public static final LiveEvent VOICE_TEST_START_ERROR = event("VOICE_TEST_START_ERROR");
    public static final LiveEvent VOICE_TEST_STOP = event("VOICE_TEST_STOP");
    /**
     * An alias, not a new event: it is the same object as INTERACT_ACTION, so both names share one
     * id and one parameter map.
     */
    public static final LiveEvent interactAction = INTERACT_ACTION;

    /**
     * Holds a bare id string. Passing it to EventTracker.track(String, ...) records a LiveEvent
     * whose name and id are both "COURSEPAGE_SHOW".
     */
    public static final class CoursePage {
        public static final String SHOW = "COURSEPAGE_SHOW";

        private CoursePage() {
        }
    }

    /**
     * Another bare id, used the same way as CoursePage.SHOW.
     */
    public static final class Capture {
        public static final String EVENT_ID = "CAPTURE";

        private Capture() {
        }
    }

    /**
     * Bare id for the string-keyed tracking calls.
     */
    public static final class LabelList {
        public static final String EVENT_ID = "LABEL_LIST";

        private LabelList() {
        }
    }

    /**
     * Bare id; its prefix differs from the class name's casing.
     */
    public static final class KeyLabel {
        public static final String DELETE_CLICK = "KEYLABEL_DELETE_CLICK";

        private KeyLabel() {
        }
    }

    /**
     * Bare id for the string-keyed tracking calls.
     */
    public static final class LiveTest {
        public static final String SHOW = "LIVETEST_SHOW";

        private LiveTest() {
        }
    }
}
