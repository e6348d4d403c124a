/*
 * Puts incoming signal packets back into packageId order and fills gaps before passing them on.
 * SignalDiff owns one DiffHandler, which keeps the packets in a sorted map and handles three kinds
 * of message in onMessage: 3 merges a packet, 1 dispatches the lowest pending packet, and 2 merges
 * a range fetched over the network. dispatchNext compares the lowest key with lastPackId + 1. It
 * pushes the packet if it is next, drops it if it is older, or requests the missing range. While
 * that request is out, the blocked flag stops dispatching until the result arrives as message 2.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch;

import android.os.Bundle;
import android.os.Message;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.dradenor.yike.mvp.container.signal.v2.entity.RangePackIds;
import com.dradenor.yike.mvp.container.signal.v2.entity.RangePackList;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalItem2;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.signal.v2.thread.HandlerThreadDriver;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 信令diff调度
 */
public class SignalDiff extends QueuedDispatcher {

    private long lastPackId;
    private DiffHandler diffWorker;

    @Override
    public SignalDispatcher init(LiveBaseActivity activity, long sessionId, long lessonId) {
        super.init(activity, sessionId, lessonId);
        // The starting point is the maxPackId stored in SignalCache for this session and lesson.
        // Any previous worker is released so that only one handler holds pending packets.
        lastPackId = ((Signalrestore) SignalCache.getInstance().getValue(sessionId, lessonId)).maxPackId;
        RecoverLog.logInfo("Trigger", "reset， lastPackId " + lastPackId);
        if (diffWorker != null) {
            diffWorker.release();
        }
        diffWorker = new DiffHandler(this, lastPackId);
        return this;
    }

    @Override
    public void setSignalKey(long packageId, String msg) {
        if (diffWorker != null) {
            diffWorker.enqueue(null, packageId, msg);
        }
    }

    @Override
    public void enqueue(MediaMessage signal) {
        if (diffWorker != null) {
            diffWorker.enqueue(signal, 0, null);
        }
    }

    @Override
    public void pushSignal(MediaMessage message) {
        // Records the id of the last packet that was handed on, then delegates.
        this.lastPackId = message.packageId;
        super.pushSignal(message);
    }

    @Override
    public void getDefaultMap() {
        super.getDefaultMap();
        // After this reset diffWorker is null, so enqueue and setSignalKey do nothing until init
        // runs again.
        this.lastPackId = 0;
        if (diffWorker != null) {
            diffWorker.release();
            diffWorker = null;
        }
    }

    public static class DiffHandler extends HandlerThreadDriver {

        /**
         * Id of the last packet that was dispatched; a packet is pushed only when its key equals
         * this plus one.
         */
        private long lastPackId;
        private WeakReference<SignalDiff> owner;
        /**
         * Sorted by packageId, so the first entry is always the lowest pending id; putting the
         * same id again replaces the earlier packet.
         */
        private TreeMap<Long, MediaMessage> pendingPackets = new TreeMap<>();
        private Call call;
        /**
         * Set by startDiff and cleared only when a message 2 is handled, whether the request
         * succeeded or failed.
         */
        private boolean blocked = false;/* 是否正在diff */
        private Request netTask;

        public DiffHandler(SignalDiff mainThread, long lastPackId) {
            this.owner = new WeakReference<>(mainThread);
            this.lastPackId = lastPackId;
        }

        @Override
        public String getThreadName() {
            return "signal-exec|diff";
        }

        @Override
        public void onMessage(Message msg) {
            if (msg.what == 1) {
                /* 出栈 */
                dispatchNext();
            } else if (msg.what == 2) {
                /* 找差集 */
                Bundle extras = msg.getData();
                long startPackId = extras.getLong("req_startPackId", 0);
                long endPackId = extras.getLong("req_endPackId", 0);
                boolean success = extras.getBoolean("resp_isSuccess", false);

                try{
                    SignalCache2.attachVideoSignal(this.pendingPackets.get(endPackId), "diff-merge-start");
                }catch (Exception e){

                }

                // On failure lastPackId is unchanged, so the next dispatch sees the same gap and
                // requests the same range again.
                if (!success) {
                    RecoverLog.logInfo("Trigger", "diff失败， 网络异常 ");

                } else {
                    RangePackList response = (RangePackList) extras.getSerializable("resp_model");

                    long endId = endPackId;
                    if (response != null && response.rangePackIds != null && !response.rangePackIds.isEmpty()) {
                        // The first list item is treated as the end of the range, and its packId
                        // decides the corrected lastPackId below.
                        SignalItem2 end = response.rangePackIds.get(0);
                        SignalItem2 start = response.rangePackIds.get(response.rangePackIds.size() - 1);
                        endId = end.packId;
                        RecoverLog.logInfo("Trigger", "diff成功， 有数据" + ", size: " + response.rangePackIds.size() + " , first: " + end.packId + " , last: " + start.packId + " , ");

                        {
                            MediaMessage lastMsg = null;
                            for (int i = 0; i < response.rangePackIds.size(); i++) {
                                SignalItem2 item = response.rangePackIds.get(i);
                                MediaMessage cur = SignalRecover2.toMediaSignal(item);

                                /* 补充可优化的假信令 */
                                if (lastMsg != null && cur.packageId - lastMsg.packageId != 1 ) {
                                    MediaMessage hole = new MediaMessage();
                                    hole.packageId = lastMsg.packageId + 1;
                                    hole.sig_no = -8888888;
                                    hole.msg = String.valueOf(cur.packageId - 1);
                                    this.pendingPackets.put(hole.packageId, hole);
                                    RecoverLog.logInfo("Trigger", "【merge diff消息 -> 发现有间断信令，补充可优化的假信令 -> "
                                            + "packageId: " + hole.packageId + " , "
                                            + "lastId: " + hole.msg + " , "
                                            + "flag: " + hole.sig_no);
                                }

                                /* 挂载 */
                                pendingPackets.put(item.packId, cur);
                                RecoverLog.logInfo("Trigger", "【merge diff消息 " + item.packId);
                                lastMsg = cur;
                            }
                        }
                    } else {
                        RecoverLog.logInfo("Trigger", "diff成功， 没有数据" + " , " + " , ");
                    }

                    RecoverLog.logInfo("Trigger", "校正上次分发消息id , " + endId + " , ");
                    // With range [11,15] and no data, endId is 15, so lastPackId becomes 14 and
                    // the pending packet 15 that caused the diff is dispatched next.
                    lastPackId = endId - 1;


                    try{
                        SignalCache2.attachVideoSignal(this.pendingPackets.get(endPackId), "diff-merge-end");
                    }catch (Exception e){

                    }
                }
                // The flag is cleared before dispatch restarts; otherwise dispatchNext would keep
                // returning at the blocked check.
                this.blocked = false;
                startThread();

            } else if (msg.what == 3) {
                /* 入栈 */
                MediaMessage item = (MediaMessage) msg.obj;
                // A null obj means the packet came from setSignalKey as a bundle with the id and
                // raw text.
                if (item == null) {
                    Bundle extras = msg.getData();
                    long packageId = extras.getLong("packageId");
                    String msgString = extras.getString("data");
                    item = SignalRecover2.parseSignal(packageId, msgString);
                }

                SignalRecover2.markLcsSource(item);
                SignalCache2.attachVideoSignal(item, "merge-media");

                this.pendingPackets.put(item.packageId, item);
                RecoverLog.logInfo("Trigger", "【merge流媒体消息 " + item.packageId);
                // Every merged packet triggers a dispatch attempt, which may push it or start a
                // diff.
                startThread();
            }
        }

        private void startDiff(long requestId, long courseId, long startPackId, long endPackId) {
            RangePackIds.RangePackIdsRequest request =
                    RangePackIds.RangePackIdsRequest.create(String.valueOf(courseId), String.valueOf(requestId),
                            String.valueOf(startPackId), String.valueOf(endPackId));
            try{
                SignalCache2.attachVideoSignal(this.pendingPackets.get(endPackId), "diff-start");
            }catch (Exception e){

            }
            // Set before the request goes out, so dispatch messages that arrive meanwhile return
            // without touching the map.
            this.blocked = true;

            NetRequest.ResponseListener<RangePackList> responseListener = new NetRequest.ResponseListener<RangePackList>() {
                @Override
                public void onResponse(RangePackList response) {
                    handleResult(response);
                }

                public void handleResult(RangePackList response) {
                    sendDiffResult(startPackId, endPackId, response, true);
                }
            };

            NetRequest.ErrorListener errorListener = new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    RecoverLog.logInfo("Trigger", "diff失败， 恢复线程 ");
                    sendDiffResult(startPackId, endPackId, null, false);
                }
            };

            // The request is kept so release can cancel it.
            netTask = LiveRequestSender.sendRequest(LiveContext.getContext(), request, responseListener, errorListener);
        }


        /**
         * 触发处理下一条信令
         */
        private void startThread() {
            RecoverLog.logInfo("Trigger", "准备发送处理下条信令消息 triggerNext()");
            Message message = obtainMessage3();
            message.what = 1;
            postMessage(message);
        }

        /**
         * Sends the network result back as message 2, so that merging it into pendingPackets and
         * changing lastPackId happen in onMessage with the other message kinds.
         */
        private void sendDiffResult(long startPackId, long endPackId, RangePackList response, boolean success) {

            try{
                SignalCache2.attachVideoSignal(this.pendingPackets.get(endPackId), "diff-end");
            }catch (Exception e){

            }
            Message message = obtainMessage3();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putLong("req_startPackId", startPackId);
            bundle.putLong("req_endPackId", endPackId);
            bundle.putSerializable("resp_model", response);
            bundle.putBoolean("resp_isSuccess", success);
            message.setData(bundle);
            postMessageDelayed(message, 0);
        }

        private void enqueue(MediaMessage msg, long packageId, String msgString) {
            Message message = this.obtainMessage3();
            message.what = 3;
            if (msg != null) {
                message.obj = msg;
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("packageId", packageId);
                bundle.putString("data", msgString);
                message.setData(bundle);
            }
            postMessage(message);
        }

        /**
         * 按packageId顺序取队列中第一条信令处理
         */
        private void dispatchNext() {

            // Only the first entry is read; it holds the lowest pending id.
            Iterator<Map.Entry<Long, MediaMessage>> iterator = pendingPackets.entrySet().iterator();
            if (!iterator.hasNext()) {
                /* 没有数据 */
                return;
            }
            // Checked after the empty test, so an empty queue returns quietly even while a diff is
            // running.
            if (this.blocked) {
                RecoverLog.logError("Trigger", "oops >> 当前消息处于阻塞状态，等待中【正在diff】... ");
                return;
            }
            long lastId = lastPackId;
            Map.Entry<Long, MediaMessage> entry = iterator.next();
            long sId = entry.getKey();
            if (sId == (lastId + 1)) {
                /* 相连，继续 */
                RecoverLog.logInfo("Trigger", "读取消息，读取id = " + sId + " , 继续, 上次id = " + lastId);
                boolean needUpdate = true;
                MediaMessage mediaMessage = this.pendingPackets.get(sId);
                /* 假信令：msg 中是间断后的上一条id */
                if(mediaMessage != null && mediaMessage.sig_no == -8888888){
                    needUpdate = false;
                    lastPackId = Long.parseLong(mediaMessage.msg);
                    RecoverLog.logInfo("Trigger", "读取消息，读取id = " + sId + " 是一条假信令，更新一下id，然后继续");
                }
                this.pendingPackets.remove(sId);
                if (needUpdate) {
                    SignalDiff owner = this.owner.get();
                    // If the owner has been collected, the packet is still removed but lastPackId
                    // stays put.
                    if (owner != null) {
                        lastPackId = sId;
                        owner.pushSignal(entry.getValue());
                    }
                }
                startThread();
            } else if (sId < (lastId + 1)) {
                /* 重复包，过期 */
                RecoverLog.logInfo("Trigger", "读取消息，读取id = " + sId + "，跳过, 上次id = " + lastId);
                this.pendingPackets.remove(entry.getKey());
                SignalTraceCollector.traceWrongOrder(entry.getValue(), this.lastPackId);
                startThread();
            } else {
                /* 获取差集 */
                RecoverLog.logInfo("Trigger", "读取消息，读取id = " + sId + "，diff, 上次id = " + lastId + " , range[" + (lastId + 1) + ", " + sId + "]");
                SignalDiff owner = this.owner.get();
                if (owner != null) {
                    startDiff(owner.sessionId, owner.lessonId, lastId + 1, sId);
                }
            }
        }

        @Override
        public void release() {
            super.release();
            // Pending packets are dropped by replacing the map, and any network request still
            // running is cancelled.
            this.pendingPackets = new TreeMap<>();
            if (this.call != null) {
                if (!this.call.isCanceled()) {
                    this.call.cancel();
                }
                this.call = null;
            }
            if (netTask != null) {
                if (!netTask.isCanceled()) {
                    netTask.cancel();
                }
                netTask = null;
            }
        }
    }
}
