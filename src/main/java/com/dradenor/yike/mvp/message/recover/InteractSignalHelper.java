/*
 * Decides which interaction signal, if any, to replay after a page's messages are recovered, and
 * removes already consumed messages from recovered batches. recoverSignals first lets
 * notifyCameraFullScreen report a camera signal. It then scans the list from its last element back
 * and finishes with one call to callbackIfUnanswered, which checks InteractStatusSaver and passes
 * either the message or null to the callback. filterRecovered drops messages whose packageId
 * InteractStatusSaver reports as consumed, then hands the rest to RepeatSignalFilter. Each method
 * first asks PatchProxy whether a replacement is installed on changeQuickRedirect, and returns
 * that replacement's result instead if so.
 */
package com.dradenor.yike.mvp.message.recover;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.container.signal.v2.consumer.filter.RepeatSignalFilter;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.plugin.plugin.range.InteractRangeChecker;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动信令恢复
 */
public class InteractSignalHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every log call in this class, under the tag PageRecover_Task.
     */
    private static Logger logger = new Logger("PageRecover_Task", true);

    /**
     * 恢复消息
     */
    public static void recoverSignals(List<MediaMessage> list, long preScrollTimestamp, Callback<MediaMessage> callback) {
        if (PatchProxy.proxy(new Object[]{list, new Long(preScrollTimestamp), callback}, null, changeQuickRedirect, true, 41048, new Class[]{List.class, Long.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("InteractSignalHelper", new KeyValueBuilder("互动信令恢复")
                .append("上次packageId", preScrollTimestamp).build());
        // A null or empty list still reaches the callback with null, so the caller gets an
        // explicit no-replay answer rather than silence.
        if (list == null || list.isEmpty()) {
            logger.e("InteractSignalHelper", "空列表，返回");
            callbackIfUnanswered(null, callback);
            return;
        }
        // 检查相机全屏开启和关闭
        notifyCameraFullScreen(list, callback);
        // Only a 36002 message with optype 3 and a pid other than 112 lets the scan go on; every
        // other case ends it with one callback. Example: for [36013, 36002 optype 3 pid 5], index
        // 1 is skipped as an update and index 0 is replayed unless its packageId is consumed.
        for (int i = list.size() - 1; i >= 0; i--) {
            MediaMessage signal = list.get(i);
            logger.e("InteractSignalHelper", "互动信令 index = " + i, signal.toString());

            long sigNo = signal.sig_no;
            // 范围内的信令，直接按作答状态恢复
            if (InteractRangeChecker.ExcludedIdList.containsId(sigNo)) {
                // ExcludedIdList is checked before the fixed sig_no lists below, so a matching id
                // is judged by answer state even if it also appears in those lists.
                callbackIfUnanswered(signal, callback);
                return;
            }

            // 开始恢复的
            if (sigNo == 36003
                    || sigNo == 36006
                    || sigNo == 36011
                    || sigNo == 36014
                    || sigNo == 36020
                    || sigNo == 36022
                    || sigNo == 36018
                    || sigNo == 36021
                    || sigNo == 36016){
                logger.e("InteractSignalHelper", "单条的开始信令，恢复", signal.toString());
                callbackIfUnanswered(signal, callback);
                return;
            }

            if (sigNo == 36002) {
                String msg = signal.msg;
                JSONObject jsonObject = null;
                try {
                    // getInt throws JSONException when optype is missing or not a number; the
                    // catch below turns that into a null answer.
                    jsonObject = new JSONObject(msg);
                    if (jsonObject.getInt("optype") == 1) {
                        logger.e("InteractSignalHelper", "互动的开始信令，恢复", signal.toString());
                        callbackIfUnanswered(signal, callback);
                        return;
                    }

                    // parsePid yields -1 when pid cannot be read, so a missing pid falls through
                    // to the plain optype 3 case and the scan continues.
                    if (jsonObject.getInt("optype") == 3 && parsePid(jsonObject) == 112) {
                        logger.e("InteractSignalHelper", "集体发言结束信令，不恢复");
                        callbackIfUnanswered(null, callback);
                        return;
                    }

                    if (jsonObject.getInt("optype") == 3) {
                        logger.e("InteractSignalHelper", "互动的更新信令，继续查找");
                        continue;
                    } else{
                        // Any optype other than 1 or 3 stops the scan with null.
                        logger.e("InteractSignalHelper", "互动的其他信令，不恢复");
                        callbackIfUnanswered(null, callback);
                        return;
                    }
                } catch (JSONException e) {
                    logger.e("InteractSignalHelper", "异常，不恢复");
                    logger.e("InteractSignalHelper", e);
                    callbackIfUnanswered(null, callback);
                    return;
                }
            }

            if (sigNo == 36013) {
                logger.e("InteractSignalHelper", "互动的开始信令，恢复", signal.toString());
                callbackIfUnanswered(signal, callback);
                return;
            }

            // 不是这些消息，不恢复
            logger.e("InteractSignalHelper", "不是任何信令，不恢复");
            // An unlisted sig_no at the current position stops the scan, so earlier elements are
            // not examined.
            callbackIfUnanswered(null, callback);
            return;
        }

        // Reached only when every message was a skipped 36002 optype 3 update.
        logger.e("InteractSignalHelper", "无可恢复信令，不恢复");
        callbackIfUnanswered(null, callback);
    }

    /**
     * 过滤已经消费过的消息
     */
    public static List<MediaMessage> filterRecovered(long preScrollTimestamp, long packageId, List<MediaMessage> messages) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(preScrollTimestamp), new Long(packageId), messages}, null, changeQuickRedirect, true, 41049, new Class[]{Long.TYPE, Long.TYPE, List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // The passed list is changed in place, since consumed messages are removed from it. The
        // result of RepeatSignalFilter is what gets returned. Null or empty input comes back
        // unchanged.
        if (messages != null && !messages.isEmpty()) {
            // Consumed items are collected first and removed after the loop, because removing from
            // the list during the for-each would throw ConcurrentModificationException.
            List<MediaMessage> cleared = new ArrayList<>();
            for (MediaMessage message : messages) {
                if (InteractStatusSaver.isConsumed(message.packageId)) {
                    RecoverLog.logInfo("InteractSignalHelper", "恢复的互动题过滤, " + message.toString());
                    cleared.add(message);
                }
            }

            if (!cleared.isEmpty()) {
                messages.removeAll(cleared);
            }

            return RepeatSignalFilter.filterRepeats(messages);
        } else {
            return messages;
        }
    }

    private static int parsePid(JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 41050, new Class[]{JSONObject.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns -1 for a null object, or when webBudelData or its int pid is absent; any
        // exception is caught and printed.
        if (jsonObject == null) {
            return -1;
        }

        try {
            JSONObject data = jsonObject.getJSONObject("webBudelData");
            return data.getInt("pid");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static void notifyCameraFullScreen(List<MediaMessage> list, Callback<MediaMessage> callback) {
        if (PatchProxy.proxy(new Object[]{list, callback}, null, changeQuickRedirect, true, 41051, new Class[]{List.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Whichever of 36008 or 36009 has the highest index decides. A 36008 goes straight to the
        // callback without the consumed check. A 36009 ends the walk with no callback. A list with
        // neither gives no callback.
        for (int i = list.size() - 1; i >= 0; i--) {
            MediaMessage signal = list.get(i);

            long sigNo = signal.sig_no;
            if (sigNo == 36008) {
                logger.e("InteractSignalHelper", "恢复摄像头全屏开启信令", signal.toString());
                if (callback != null) {
                    callback.callback(signal);
                }
                return;
            }

            if (sigNo == 36009) {
                return;
            }
        }
    }

    /**
     * 回调或者恢复消息
     *
     * @param message  消息信令
     * @param callback 回调
     */
    private static void callbackIfUnanswered(MediaMessage message, Callback<MediaMessage> callback) {
        if (PatchProxy.proxy(new Object[]{message, callback}, null, changeQuickRedirect, true, 41052, new Class[]{MediaMessage.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback == null) {
            return;
        }

        // null is forwarded as is. 36006 is judged by hasConsumedAll, the entry stored under id
        // -1, not by its own packageId. Any other message is replayed only if
        // isConsumed(packageId) is false; for example, an already saved packageId 500 gives
        // callback(null).
        if (message == null) {
            callback.callback(null);

        } else if (message.sig_no == 36006) {
            // 36006 按整体的作答状态判断
            if (InteractStatusSaver.hasConsumedAll()) {
                logger.e("InteractSignalHelper", "作答状态，不恢复");
                callback.callback(null);

            } else {
                logger.e("InteractSignalHelper", "未作答状态，恢复");
                callback.callback(message);
            }

        } else if (InteractStatusSaver.isConsumed(message.packageId)) {
            logger.e("InteractSignalHelper", "作答状态，不恢复");
            callback.callback(null);

        } else {
            logger.e("InteractSignalHelper", "未作答状态，恢复");
            callback.callback(message);
        }
    }
}
