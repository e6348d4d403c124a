/*
 * Gathers the signals for one recovery range and hands them to SignalRecoverManager. Live messages
 * arrive through addSignal while startRecover fetches the range from the server. Both land in
 * pendingSignals, a TreeMap keyed by packageId, so entries stay sorted ascending and a later entry
 * with the same packageId replaces the earlier one. On success, handleRecoverData merges the
 * fetched list and finishes through reprocessMessages or endDiffTask; on failure, onRequestFailed
 * finishes with only the live messages gathered so far. release stops the request and sets the map
 * to null, so the other methods expect to run before it.
 */
package com.dradenor.yike.mvp.message.recover;

import com.baidu.homework.common.net.model.v1.Rangepackids;
import com.baidu.homework.common.net.model.v1.Student_rangepackids;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover.data.NetGetter;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;
import com.dradenor.yike.mvp.plugin.plugin.range.InteractRangeChecker;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.TreeMap;

public class MessageRecover {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Range given to startRecover. An endId of -1 means open-ended: it is sent as an empty string
     * and the last pending packageId then serves as the end.
     */
    public long startId;
    public long endId;

    private TreeMap<Long, MediaMessage> pendingSignals = new TreeMap<>();

    private NetGetter request;

    //添加收到的消息
    public void addSignal(MediaMessage signal) {
        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 41037, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("PageRecover_Message", "diff任务收到消息 " + signal.toString());
        pendingSignals.put(signal.packageId, signal);
    }

    public void startRecover(long startId, long endId) {
        if (PatchProxy.proxy(new Object[]{new Long(startId), new Long(endId)}, this, changeQuickRedirect, false, 41038, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.startId = startId;
        this.endId = endId;

        ComponentLogger.error("PageRecover_Message", "diff任务 startId = " + startId + ", endId = " + endId);
        // The request is kept in a field so release can stop it, and start is called only after
        // the callback is attached.
        request = SignalRecoverManager.getInstance().requestPackIds("" + startId,
                endId == -1 ? "" : ("" + endId), new NetGetter.ResultCallback<Student_rangepackids>() {

                    @Override
                    public void onSuccess(Student_rangepackids s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 41045, new Class[]{Student_rangepackids.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // 转换为 Rangepackids 再处理
                        Gson gson = JsonUtil.getGson();
                        // A JSON round trip through Gson turns Student_rangepackids into
                        // Rangepackids, so fields are matched by their serialized names; a null
                        // result is treated as a failure.
                        Rangepackids rangepackids = gson.fromJson(gson.toJson(s), Rangepackids.class);
                        if (rangepackids != null) {
                            handleRecoverData(rangepackids);
                        } else {
                            onRequestFailed();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 41046, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onRequestFailed();
                    }
                });
        request.start();
    }

    // 请求回调的时候调用
    private void handleRecoverData(Rangepackids rangepackids) {
        if (PatchProxy.proxy(new Object[]{rangepackids}, this, changeQuickRedirect, false, 41039, new Class[]{Rangepackids.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<MediaMessage> recoverList = SignalItem.convertRange(rangepackids.rangePackIds);
        ComponentLogger.error("PageRecover_Message", "请求成功，触发恢复");
        // 检查数据里面，有没有翻页消息，有的话，直接抛弃前面的消息
        int index = -1;
        ArrayList<MediaMessage> normalMsgList = new ArrayList<>();

        // Ids that InteractRangeChecker.isSpecialId accepts are dispatched at once and never enter
        // pendingSignals; the rest keep their order in normalMsgList.
        for(MediaMessage signal: recoverList) {
            if (InteractRangeChecker.isSpecialId(signal.sig_no)) {
                MvpMessageDispatcher.getInstance().dispatchVideoMessage(signal);
            } else {
                normalMsgList.add(signal);
            }
        }
        // Finds the last message that SignalRecoverManager.isSpecialSignal accepts; fetched
        // messages before it are left out of the merge.
        for (int i = normalMsgList.size() - 1; i >= 0; i--) {
            MediaMessage item = normalMsgList.get(i);
            if (SignalRecoverManager.isSpecialSignal(item)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            ComponentLogger.error("PageRecover_Message", "请求成功，触发恢复，有翻页");
            MediaMessage pageMsg = normalMsgList.get(index);
            for(MediaMessage signal: normalMsgList) {
                // Example: for fetched packageIds 101, 102 and 103 with 102 matched, 102 and 103
                // are merged and 101 is dropped. Live messages already in the map stay whatever
                // their id.
                if (signal.packageId >= pageMsg.packageId) {
                    pendingSignals.put(signal.packageId, signal);
                }
            }
            // 没有结束 id 时，以最后一个包为准
            if (endId == -1) {
                // With endId -1, the highest packageId in the map, fetched or live, is passed to
                // selectPage.
                if (pendingSignals != null && !pendingSignals.isEmpty()) {
                    SignalRecoverManager.getInstance().selectPage(pendingSignals.lastKey());
                }
            }
            // This branch finishes with reprocessMessages instead of endDiffTask.
            SignalRecoverManager.getInstance().reprocessMessages(pendingSignals);
        } else {
            ComponentLogger.error("PageRecover_Message", "请求成功，触发恢复，无翻页");
            // Without a matched message, every fetched non-special message is merged.
            for (MediaMessage signal : normalMsgList) {
                pendingSignals.put(signal.packageId, signal);
            }
            // 没有结束 id 时，以最后一个包为准
            if (endId == -1) {
                if (pendingSignals != null && !pendingSignals.isEmpty()) {
                    SignalRecoverManager.getInstance().selectPage(pendingSignals.lastKey());
                }
            }
            dispatchPending();
        }
    }

    // 请求失败的时候调用
    private void onRequestFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("PageRecover_Message", "请求失败，触发恢复");
        // On failure only the messages added through addSignal are handed on, with endId as given,
        // -1 included.
        SignalRecoverManager.getInstance().endDiffTask(pendingSignals, endId);
    }

    private void dispatchPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41041, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 没有结束 id 时，以最后一个包为准
        if (endId == -1 && !pendingSignals.isEmpty()) {
            // With endId -1 the highest pending packageId becomes the end; an empty map sends -1
            // as is.
            SignalRecoverManager.getInstance().endDiffTask(pendingSignals, pendingSignals.lastKey());
        } else {
            SignalRecoverManager.getInstance().endDiffTask(pendingSignals, endId);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("PageRecover_Message", "释放实例");
        // The request is released and nulled so a repeated release skips it.
        if (request != null) {
            request.release();
            request = null;
        }
        if (pendingSignals != null) {
            pendingSignals.clear();
            pendingSignals = null;
        }
    }
}
