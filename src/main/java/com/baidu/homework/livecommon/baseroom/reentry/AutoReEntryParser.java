/*
 * Listens for a re-entry signal inside a live room. When one arrives, it closes the room and
 * launches AutoReEntryActivity with the router URI saved earlier for the current course and
 * lesson. The static helpers use KeyValueStore to persist that URI per course and lesson, and the
 * id of the last handled signal under one shared key. handleData drops repeated message ids and
 * any signal that arrives after a re-entry has started, then waits a random delay before switching
 * screens. storeRouter must have been called for the room's course and lesson, or the signal is
 * consumed without effect.
 */
package com.baidu.homework.livecommon.baseroom.reentry;

import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;

import java.util.Random;

import org.json.JSONObject;

public class AutoReEntryParser extends BaseSignalConsumer {
    /**
     * Shared log channel, also used by AutoReEntryActivity and LiveProcessWatcher.
     */
    public static final Logger LOGGER = new Logger("autoReEntry", true);
    /**
     * The only signal type returned from getSignalTypes.
     */
    private static int[] MSG_TYPES = {31097};
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    private long courseId;
    private long lessonId;
    /**
     * Set just before the room is finished; from then on this instance ignores further signals.
     */
    private boolean running = false;

    private static String getMessageKey() {
        return "mvp_router_msg";
    }

    public static void storeRouter(long courseId, long lessonId, String uriString) {
        if (!PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), uriString}, null, changeQuickRedirect, true, 12502, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            LOGGER.e("AutoReEntryParser", "store: courseId = " + courseId + ", lessonId = " + lessonId + ", uriString = " + uriString);
            KeyValueStore.putString(buildRouterKey(courseId, lessonId), uriString);
        }
    }

    public static String getRouter(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12503, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String router = KeyValueStore.getString(buildRouterKey(courseId, lessonId));
        LOGGER.e("AutoReEntryParser", "get: courseId = " + courseId + ", lessonId = " + lessonId + ", router = " + router);
        return router;
    }

    private static long getStoredMessageId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12504, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        long messageId = KeyValueStore.getLong(getMessageKey());
        LOGGER.e("AutoReEntryParser", "get: messageId = " + messageId);
        return messageId;
    }

    private static void storeMessageId(long msgId) {
        if (!PatchProxy.proxy(new Object[]{new Long(msgId)}, null, changeQuickRedirect, true, 12505, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            LOGGER.e("AutoReEntryParser", "store: msgId = " + msgId);
            KeyValueStore.putLong(getMessageKey(), msgId);
        }
    }

    /**
     * Builds a key per course and lesson: course 12 with lesson 34 gives 12_34_router.
     */
    private static String buildRouterKey(long courseId, long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 12506, new Class[]{Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return courseId + "_" + lessonId + "_router";
    }

    public AutoReEntryParser(LiveBaseActivity liveBaseActivity, long courseId, long lessonId) {
        this.activity = liveBaseActivity;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    @Override
    public void handleData(int type, JSONObject data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type), data}, this, changeQuickRedirect, false, 12507, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            // The msg_id of the current signal is the deduplication key. Per the org.json opt
            // methods, randomDelay falls back to 0 and toastTips to an empty string when absent.
            long msgId = getCurrentMessage().msg_id;
            int randomDelay = data.optInt("randomDelay");
            final String toastTips = data.optString("toastTips");
            LOGGER.e("AutoReEntryParser", "parseMessage: randomDelay = " + randomDelay + ", toastTips = " + toastTips + ", msgId = " + msgId);
            // Each message is handled only once
            if (getStoredMessageId() <= 0 || getStoredMessageId() != msgId) {
                if (this.running) {
                    LOGGER.e("AutoReEntryParser", "parseMessage: isRunning = true, return");
                } else {
                    // The id is stored before the checks below. A signal that fails them, for
                    // example one with no stored router, still counts as handled and is not
                    // retried.
                    storeMessageId(msgId);
                    final String router = getRouter(this.courseId, this.lessonId);
                    // All four conditions are needed: a host activity to finish, non-zero ids for
                    // the router lookup, and a non-empty router for the new screen.
                    if (this.activity != null && this.courseId != 0 && this.lessonId != 0 && !TextUtils.isEmpty(router)) {
                        // Random delay in whole seconds, at least one second
                        int delay;
                        // Example: randomDelay 5 draws nextInt(5) in 0 to 4, giving 0 to 4000 ms,
                        // and 0 is raised to 1000, so the wait is 1 to 4 seconds. A randomDelay of
                        // 0, a negative value or one above 60 gives a fixed 1000 ms.
                        if (randomDelay <= 0 || randomDelay > 60) {
                            delay = 1000;
                        } else {
                            int randomMillis = new Random().nextInt(randomDelay) * 1000;
                            if (randomMillis <= 1000) {
                                randomMillis = 1000;
                            }
                            delay = randomMillis;
                        }
                        LOGGER.e("AutoReEntryParser", "parseMessage: delay time = " + delay);
                        this.activity.postDelayedToHandler(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12508, new Class[0], Void.TYPE).isSupported) {
                                    AutoReEntryParser.LOGGER.e("AutoReEntryParser", "parseMessage: execute run");
                                    // The host may have been closed during the delay, so the jump
                                    // happens only while it is still live.
                                    if (AutoReEntryParser.this.activity != null && !AutoReEntryParser.this.activity.isFinishing()) {
                                        AutoReEntryParser.LOGGER.e("AutoReEntryParser", "parseMessage: execute run valid");
                                        AutoReEntryParser.this.running = true;
                                        // finish is called before startActivity, and the finishing
                                        // activity still serves as the Context. An empty toastTips
                                        // makes the new screen use its default message.
                                        AutoReEntryParser.this.activity.finish();
                                        AutoReEntryParser.this.activity.startActivity(AutoReEntryActivity.createIntent(AutoReEntryParser.this.activity, router, toastTips));
                                    }
                                }
                            }
                        }, (long) delay);
                    }
                }
            } else {
                LOGGER.e("AutoReEntryParser", "parseMessage: message duplicate, return");
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        return MSG_TYPES;
    }
}
