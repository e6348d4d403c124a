/*
 * Runs a single-threaded message loop that holds incoming live signals in a pending queue and
 * releases them one at a time to a view callback. Callers feed it through addSignal and
 * notifyBlocked, and each posts a message to onMessage. Ordinary signals are posted straight to
 * the callback. Signals whose number appears in the provider's default map are treated as
 * container lifecycle or page-flip signals and injected into the container instead. When the
 * provider marks a signal for restoration, flipPage fetches that page's stored signals from a
 * cache or over the network. It then posts the result back as a request_end message, which drops
 * pending signals the page already covers, hands the page to the callback and unblocks the queue.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.monitor.SignalMonitor;
import com.dradenor.yike.mvp.container.signal.v2.thread.HandlerThreadDriver;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalRestore;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalRestoreResult;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * 翻页代理
 */
public class PageSignalFetcher extends HandlerThreadDriver {

    /**
     * When PatchProxy.proxy reports isSupported for a method's id, the rest of that method's body
     * is skipped and a replacement's result is used; every method here starts with that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tracks the one page fetch in flight so a newer flipPage or release can cancel it; pageId is
     * also compared against the response's curPage to reject stale pages.
     */
    public static class FetchTask {
        Call call;
        Request request;
        String pageId;

        private FetchTask() {
        }
    }

    /**
     * Held weakly so this fetcher does not keep the view side alive; every use re-reads get() and
     * skips the call once it has been cleared.
     */
    private WeakReference<SignalHub.InjectorProxy> viewCallback;
    /**
     * Supplies the lifecycle signal map, the page key for a signal, and the isMvpMode,
     * isRestorable and filterSignal decisions that steer dispatchNext.
     */
    private SignalInjectorBase signalProvider;
    private ContainerManager container;
    private long lessonId, classId;
    /**
     * Only the newest flip fetch is kept; flipPage cancels and replaces any earlier task.
     */
    private FetchTask currentTask;
    /**
     * Queue of signals not yet handed on, with the head at index 0; the copy-on-write list lets
     * the for-each scans in onMessage remove items without a ConcurrentModificationException.
     */
    private List<LiveSignal> pendingSignals = new CopyOnWriteArrayList<>();
    /**
     * Starts as the provider's signal names; a page name is removed once its restore result is
     * accepted.
     */
    private List<String> requestedPages = new ArrayList<>();


    /**
     * Stores the collaborators and the lesson and class ids that key the cache and init lookups in
     * flipPage.
     */
    public PageSignalFetcher(SignalHub.InjectorProxy viewCallback, ContainerManager container,
                             SignalInjectorBase signalProvider, long lessonId, long classId) {
        this.viewCallback = new WeakReference<>(viewCallback);
        this.container = container;
        this.signalProvider = signalProvider;
        this.lessonId = lessonId;
        this.classId = classId;
        this.requestedPages = signalProvider.getSignalNames();
    }

    private boolean restoreDone = false;
    /**
     * True while a restore result is waiting for containers; dispatchNext refuses to advance while
     * it is set.
     */
    private volatile boolean restoring = false;

    /**
     * Message code for block-state changes posted by notifyBlocked, which uses the same literal
     * 404.
     */
    private static final int Action = 404;

    @Override
    public void onMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 39430, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        int fromMsg = msg.what;
        LiveSignal reqSignal;
        // Messages that arrive when the driver has no handler are ignored.
        if (handler == null) {
            return;
        }
        if (fromMsg == Action) {
            // The object is the Boolean passed to notifyBlocked; only false (unblocked) triggers
            // another dispatch, while true just waits.
            boolean currentRestoreDone = (Boolean) msg.obj;
            if (!currentRestoreDone) {
                scheduleNext();
            }
        } else if (fromMsg == Action_EXE_NEXT) {
            // 本地分发下一条
            try {
                dispatchNext();
            } catch (Exception e) {
                RecoverLog.logError("dispatcher-cw", "Action.exe_next doNext Exception:" + Log.getStackTraceString(e));
                e.printStackTrace();
            }
        } else if (fromMsg == Action_MERGE_MODEL) {
            // New signals are only appended here, on the loop thread, so the queue is always
            // mutated in message order.
            reqSignal = (LiveSignal) msg.obj;
            pendingSignals.add(reqSignal);
            RecoverLog.logInfo("dispatcher-cw", "【merge model packageId: " + reqSignal.packageId + " " +
                    "，sign_no: " + reqSignal.sign_no + " lcsModels size:" + pendingSignals.size());
            scheduleNext();
        } else if (fromMsg == request_end) {
            // While isAllContainersReady returns true, the result is not consumed. Instead
            // restoring is set, which stalls dispatchNext, and a copy of the message is re-posted
            // every 100 ms until the check turns false.
            if (container.isAllContainersReady()) {
                restoring = true;
                RecoverLog.logError("dispatcher-cw", "恢复数据已就位，容器还在阻塞中，等待容器到位...");
                // The original Message is recycled after handling, so its contents are copied into
                // a fresh one before re-posting.
                Message copyMsg = obtainMessage3();
                copyMsg.copyFrom(msg);
                if (handler != null) {
                    handler.sendMessageDelayed(copyMsg, 100);
                }
                return;
            }
            Bundle bundle = msg.getData();
            String pageName = bundle.getString("req_page");
            reqSignal = (LiveSignal) bundle.getSerializable("req_model");
            SignalRestoreResult restoreModel;
            boolean success = bundle.getBoolean("resp_isSuccess", false);
            // On failure nothing is restored, but control still falls through to clear the block
            // and schedule the next dispatch, so the queue is not stuck on a failed fetch.
            if (!success) {
                RecoverLog.logInfo("dispatcher-cw", "翻页恢复失败，网络异常");
            } else {
                restoreModel = (SignalRestoreResult) bundle.getSerializable("resp_model");
                RecoverLog.logInfo("dispatcher-cw", "翻页成功, 收到恢复数据 -> " + "maxPackId: " + ((SignalRestoreResult) restoreModel).maxPackId + " " +
                        ", req_page: " + pageName +
                        " , resp_page: " + restoreModel.curPage
                        + " , " + (pageName.equals(restoreModel.curPage) ? "一致" : "不一致"));
                // A response for a page other than the one last requested by flipPage is
                // discarded. With no current task, any page is accepted.
                if (currentTask != null && !currentTask.pageId.equals(restoreModel.curPage)) {
                    RecoverLog.logInfo("dispatcher-cw", "请求回来的数据不是当前想要的页数据，丢弃");
                } else {
                    try {
                        SignalCache2.attachSignal(reqSignal, "fetcher-handle-start");
                    } catch (Exception e) {}
                    // Every pending signal whose packageId is at or below the last pageData packId
                    // is dropped, because the restored page already contains it. For example, with
                    // page packIds 10..15 and pending 14 and 16, only 14 is removed.
                    if (restoreModel.pageData != null && !restoreModel.pageData.isEmpty()) {
                        // 丢掉失效的指令
                        long maxPackId = restoreModel.pageData.get(restoreModel.pageData.size() - 1).packId;
                        List<LiveSignal> removeList = new ArrayList<>();
                        for (LiveSignal sig : pendingSignals) {
                            if (sig.packageId <= maxPackId) {
                                removeList.add(sig);
                            }
                        }
                        if (!removeList.isEmpty()) {
                            StringBuilder str = new StringBuilder();
                            for (LiveSignal sig : removeList) {
                                str.append(sig.packageId).append(", ");
                            }
                            RecoverLog.logInfo("dispatcher-cw", "移除积攒的重复信令 " + "size: " + removeList.size()
                                    + " , " + "> " + str.toString());
                            pendingSignals.removeAll(removeList);
                            removeList.clear();
                        }

                        if (!restoreModel.pageData.isEmpty()) {
                            RecoverLog.logInfo("dispatcher-cw", "|| " + "拉取的数据 item: " + restoreModel.pageData.get(0).packId + " .... " + restoreModel.pageData.get(restoreModel.pageData.size() - 1).packId);
                        }

                        SignalCache2.attachSignal(reqSignal, "fetcher-handle-end");

                        // The callback receives the whole restore result only after the duplicates
                        // have been pruned from the queue.
                        if (viewCallback.get() != null) {
                            viewCallback.get().restoreSignals(restoreModel);
                        }
                    } else {
                        SignalCache2.attachSignal(reqSignal, "fetcher-handle-end");
                        RecoverLog.logInfo("dispatcher-cw", "没有请求回来数据");
                    }
                    // The page name is removed only when the result was accepted, whether or not
                    // pageData was empty.
                    requestedPages.remove(pageName);
                }
            }

            // These three steps run for success, failure and a discarded page alike. They clear
            // restoring, unmark the flip signal that flipPage blocked, and wake the dispatcher.
            restoring = false;
            setBlocking(reqSignal, false); // 去除该信令的block
            scheduleNext();
        }
    }


    /**
     * Posts an Action_EXE_NEXT message instead of calling dispatchNext directly, so each dispatch
     * step runs as its own loop message after the ones already queued.
     */
    private void scheduleNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39431, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Message msg = obtainMessage3();
        msg.what = Action_EXE_NEXT;
        postMessage(msg);
    }

    /**
     * Action values stored in the provider's default map; dispatchNext turns them into create,
     * update, reset or destroy calls on the callback.
     */
    private static final int SignalToContainerActionCreate = 3;
    private static final int SignalToContainerActionUpdate = 1;
    private static final int SignalToContainerActionReset = 2;
    private static final int SignalToContainerActionDestroy = 4;

    // 本地分发
    private void dispatchNext() {
        // Handles at most the head of the queue per call. It returns early when the queue is
        // empty, when a restore is pending, or when the container is recovering. In those cases
        // the next attempt comes from a later addSignal, notifyBlocked(false) or request_end.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39432, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pendingSignals.isEmpty()) {
            return;
        }
        if (restoring) {
            RecoverLog.logError("dispatcher-cw", "oops 恢复过来的信令还未被消费，等待中... ");
            return;
        }
        if (container.isRecovering()) {
            RecoverLog.logError("dispatcher-cw", "oops 容器[或正在消费恢复信令]处于阻塞状态，等待中... ");
            return;
        }
        // -404 marks that no lifecycle signal was found.
        int index = -404;
        RecoverLog.logInfo("dispatcher-cw", "读取消息 lcsModels size = " + pendingSignals.size());
        // key为信令号，value为转交给容器的动作类型
        Map<Integer, Integer> signalMap = signalProvider.getDefaultMap();
        // In MVP mode the queue is scanned from the end, so index points at the newest signal
        // found in the map. Otherwise only the head is checked.
        if (signalProvider.isMvpMode()) {
            // 带有容器 生命周期的定义
            RecoverLog.logInfo("dispatcher-cw", " isMvpMode true," + "lcsModels开始倒序找翻页信令");
            for (int i = pendingSignals.size() - 1; i >= 0; i--) {
                LiveSignal signal = pendingSignals.get(i);
                int sigNo = signal.sign_no;
                if (signalMap.containsKey(sigNo)) {
                    index = i;
                    RecoverLog.logInfo("dispatcher-cw", "遍历lcsModels找到signalMap中的信令，" +
                            "sign_no: " + sigNo + ",packageId:" + signal.packageId + " ,index:" + index);
                    break;
                }
            }
        } else {
            LiveSignal signal = pendingSignals.get(0);
            int sigNo = signal.sign_no;
            RecoverLog.logInfo("dispatcher-cw", " isMvpMode false，开始判断 index=0 " +
                    "的sign_no: " + sigNo + " packageId:" + signal.packageId + ",是否是生命周期信令");
            if (signalMap.containsKey(sigNo)) {
                // 判断是否生命周期
                RecoverLog.logInfo("dispatcher-cw", "lcsModels集合的 index=0 信令被signalMap包含: " + sigNo
                        + " packageId:" + signal.packageId );
                index = 0;
            }
        }
        // When a lifecycle signal was found and the provider is not restorable, everything queued
        // before it is discarded. For example, with [a, b, c] and c mapped at index 2, a and b are
        // reported to SignalMonitor and c becomes the head. When restorable, nothing is dropped
        // and the head is handled as is.
        LiveSignal targetSignal;
        // 针对需要处理的容器指令
        if (-404 != index) {
            // 不可恢复时，丢弃翻页信令之前的信令
            if (!signalProvider.isRestorable() && index != 0) {
                RecoverLog.logInfo("dispatcher-cw", "检测到翻页信令，丢弃部分信令 ");
                List<LiveSignal> removeSigs = null;
                try {
                    // The removed signals are copied before the queue is narrowed to a subList, so
                    // the report still sees them afterwards. Copy or report failures are ignored.
                    removeSigs = new ArrayList<>(pendingSignals.subList(0, index));
                } catch (Exception e) {
                }
                // 丢掉翻页信令之前的信令
                pendingSignals = pendingSignals.subList(index, pendingSignals.size());

                // 上报被丢弃的信令
                if (removeSigs != null && !removeSigs.isEmpty()) {
                    try {
                        SignalMonitor.getInstance(container.activity).postSignals(removeSigs);
                    } catch (Exception e) {
                    }
                }
            }
            if (pendingSignals.isEmpty()) {
                return;
            }
            // From here on only the head is processed, not necessarily the signal found at index.
            targetSignal = pendingSignals.get(0);
            // A head still marked by flipPage waits until request_end clears the mark.
            if (isBlocking(targetSignal)) {
                RecoverLog.logInfo("dispatcher-cw", "当前消息正在执行阻塞操作1，return. " +
                        "packageId = " + targetSignal.packageId + " , sigNo = " + targetSignal.sign_no + " , ");
                return;
            }
            // A head that was injected on an earlier pass is now removed, and the next dispatch is
            // scheduled.
            boolean hadInject = (Boolean) targetSignal.getExt("had_inject", false);
            if (hadInject) {
                RecoverLog.logInfo("dispatcher-cw", "lcsModels移除 index=0 已消费的model, " +
                        "packageId = " + targetSignal.packageId + " , sigNo = " + targetSignal.sign_no);
                pendingSignals.remove(targetSignal);
                scheduleNext();
                return;
            }
            boolean filterSignal = signalProvider.filterSignal(targetSignal);
            String targetPageId = signalProvider.getSignalKey(targetSignal);
            hadInject = (Boolean) targetSignal.getExt("had_inject", false);
            RecoverLog.logInfo("dispatcher-cw", "是否需要恢复 ，"
                    + (filterSignal ? "是" : "否") + " ，"
                    + " packageId: " + targetSignal.packageId
                    + " , sigNo: " + targetSignal.sign_no
                    + " , pageId: " + targetPageId
                    + ",hadInject: " + !hadInject);
            if (!hadInject && viewCallback.get() != null) {
                // had_inject is set before injecting so the next pass over this signal removes it
                // instead of injecting it twice.
                targetSignal.setExt("had_inject", true);
                // 通知监控当前block状态
                notifyBlocked(true);
                SignalCache2.attachSignal(targetSignal, "fetcher-injectFlipPage");
                if (signalProvider.isMvpMode()) {
                    RecoverLog.logInfo("dispatcher-cw", "isMvpMode true, 翻页信令 packageId: " + targetSignal.packageId + " , sigNo: " + targetSignal.sign_no + " , pageId: " + targetPageId);
                    viewCallback.get().flipPage(targetSignal, targetPageId, filterSignal);
                } else {
                    SignalTraceCollector.traceFeContainerArrivalList(pendingSignals);
                    long interactId = SignalRecover2.getInteractId(targetSignal);
                    // In this branch the head was confirmed to be a map key, so get finds a value.
                    // Action values other than the four constants inject nothing.
                    int SignalToContainerAction = signalMap.get(targetSignal.sign_no).intValue();
                    RecoverLog.logInfo("dispatcher-cw", "dididi fire inject [课件转发层转发`生命周期信令`] -->> packageId= "
                            + targetSignal.packageId + " , sigNo= " + targetSignal.sign_no + " , interactId= " + interactId
                            + " ,SignalToContainerActionType = [ " + SignalToContainerAction + " ]");
                    if (SignalToContainerAction == SignalToContainerActionCreate) {
                        viewCallback.get().create(targetSignal);
                    } else if (SignalToContainerAction == SignalToContainerActionUpdate) {
                        viewCallback.get().update(targetSignal);
                    } else if (SignalToContainerAction == SignalToContainerActionReset) {
                        viewCallback.get().reset(targetSignal);
                    } else if (SignalToContainerAction == SignalToContainerActionDestroy) {
                        viewCallback.get().destroy(targetSignal);
                    }
                }
            }
            // The fetch is started after injection. flipPage marks the signal as blocking, so the
            // queue stays on it until request_end arrives. If no fetch is needed, the injected
            // head stays queued until another message triggers dispatch.
            if (filterSignal) {
                flipPage(targetSignal, targetPageId);
            }
        } else {
            // 无第一个生命周期信令，并且无需翻页
            if (pendingSignals.isEmpty()) {
                return;
            }
            // With no lifecycle signal, the head is treated as an ordinary signal.
            targetSignal = pendingSignals.get(0);
            RecoverLog.logInfo("dispatcher-cw", "非翻页信令，非容器生命周期信令，" +
                    "packageId = " + targetSignal.packageId + " , sigNo = " + targetSignal.sign_no);
            if (isBlocking(targetSignal)) {
                RecoverLog.logInfo("dispatcher-cw", "当前消息正在执行阻塞操作2，return. " +
                        "packageId = " + targetSignal.packageId + " , sigNo = " + targetSignal.sign_no + " , ");
                return;
            }
            // 普通信令处理
            boolean hadBlock = (Boolean) targetSignal.getExt("had_block", false);
            // The callback is asked once per signal whether to hold it. A held signal gets
            // had_block and stays at the head. On the next dispatch it skips this check and is
            // posted.
            if (!hadBlock && viewCallback.get() != null) {
                boolean block = viewCallback.get().filterSignal(targetSignal);
                RecoverLog.logInfo("dispatcher-cw", "had_block = false，block：" + block);
                if (block) {
                    targetSignal.setExt("had_block", block);
                    RecoverLog.logInfo("dispatcher-cw", "当前消息正在执行阻塞操作3，return. " +
                            "packageId = " + targetSignal.packageId + " , sigNo = " + targetSignal.sign_no + " , ");
                    // 通知监控当前block状态
                    notifyBlocked(true);
                    return;
                }
            }
            // The signal is removed even if the callback has been cleared, so the queue keeps
            // moving without a view.
            pendingSignals.remove(targetSignal);
            if (viewCallback.get() != null) {
                RecoverLog.logInfo("dispatcher-cw", "requestFireSignal packageId:" + targetSignal.packageId + ",sign_no:" + targetSignal.sign_no);
                viewCallback.get().postSignal(targetSignal);
            }
            scheduleNext();
        }
    }

    /**
     * The signal's ext1 field doubles as the blocking flag: 1 means blocked, and any other value
     * means free.
     */
    private boolean isBlocking(LiveSignal signal) {
        return signal.ext1 == 1;
    }

    private void setBlocking(LiveSignal signal, boolean value) {
        signal.ext1 = value ? 1 : 0;
    }

    private static final int Action_EXE_NEXT = 1;
    private static final int Action_MERGE_MODEL = 2;

    /**
     * Hands the signal to the loop thread as an Action_MERGE_MODEL message; the queue add and
     * first dispatch attempt happen there.
     */
    public void addSignal(LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39433, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        Message message3 = obtainMessage3();
        message3.what = Action_MERGE_MODEL;
        message3.obj = signal;
        postMessage(message3);
    }

    /**
     * Posted by the container side. The message carries the flag, and onMessage resumes
     * dispatching only when it is false.
     */
    public void notifyBlocked(boolean blocked) {
        if (PatchProxy.proxy(new Object[]{new Byte(blocked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39434, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecoverLog.logInfo("dispatcher-cw", "PageSignalFetcher.Action.block oops 容器回调阻塞状态 " + blocked);
        Message message3 = obtainMessage3();
        message3.what = 404;
        message3.obj = blocked;
        postMessage(message3);
    }

    /** 请求结束消息 */
    private static final int request_end = 3;

    /**
     * Name of the driver's worker thread.
     */
    @Override
    public String getThreadName() {
        return "signal-exec|course";
    }

    // 将翻页请求的结果投递到处理线程
    private void sendFetchRequest(String pageId, LiveSignal reqSignal, SignalRestoreResult reqModel, boolean isSuccess) {
        if (PatchProxy.proxy(new Object[]{pageId, reqSignal, reqModel, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39435, new Class[]{String.class, LiveSignal.class, SignalRestoreResult.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = obtainMessage3();
        msg.what = request_end;
        Bundle bun = new Bundle();
        bun.putString("req_page", pageId);
        bun.putSerializable("req_model", reqSignal);
        bun.putSerializable("resp_model", reqModel);
        bun.putBoolean("resp_isSuccess", isSuccess);
        msg.setData(bun);
        postMessageDelayed(msg, 0);
    }

    /**
     * Marks the signal as blocking before any fetch starts, so dispatchNext cannot pass it while
     * the page is loading.
     */
    private void flipPage(final LiveSignal statefulSignal, String pageId) {
        if (PatchProxy.proxy(new Object[]{statefulSignal, pageId}, this, changeQuickRedirect, false, 39436, new Class[]{LiveSignal.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        RecoverLog.logInfo("dispatcher-cw", "flipPageAction sign_no= " + statefulSignal.sign_no
                + " pageId= " + pageId);
        SignalCache2.attachSignal(statefulSignal, "fetcher-ser-start");
        setBlocking(statefulSignal, true);
        // 取消老的请求
        if (currentTask != null) {
            // Both handle kinds of the previous task are cancelled and cleared, so only the new
            // page's callbacks are expected to matter. Late results are still filtered by pageId
            // in onMessage.
            if (currentTask.call != null) {
                RecoverLog.logInfo("dispatcher-cw", "当前有任务执行，取消:  " + currentTask.pageId +
                        " , 获取: " + pageId + " , ");
                currentTask.call.cancel();
                currentTask.call = null;
            }
            if (currentTask.request != null) {
                RecoverLog.logInfo("dispatcher-cw", "当前有任务执行，取消:  " + currentTask.pageId +
                        " , 获取: " + pageId + " , ");
                currentTask.request.cancel();
                currentTask.request = null;
            }
            currentTask = null;
        }
        currentTask = new FetchTask();
        currentTask.pageId = pageId;

        // Local class capturing statefulSignal and pageId, so each response is tied to the flip
        // that started it.
        class ResponseListener extends NetRequest.ResponseListener {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 39443, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((SignalRestoreResult) result);
            }

            public void handleResponse(SignalRestoreResult pageModel) {
                if (PatchProxy.proxy(new Object[]{pageModel}, this, changeQuickRedirect, false, 39442, new Class[]{SignalRestoreResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                SignalCache2.attachSignal(statefulSignal, "fetcher-ser-end-success");
                sendFetchRequest(pageId, statefulSignal, pageModel, true);
            }
        }

        // For a fake page signal the result comes from the restore cache and is handled
        // synchronously, still ending in a request_end message.
        if (SignalRecover2.isFakePageSignal(statefulSignal)) {
            RecoverLog.logInfo("dispatcher-cw", "翻页恢复，当前是首次进教室的恢复，从缓存恢复...");
            // 从缓存拿
            Signalrestore cache = SignalCache.getInstance().getValue(lessonId, classId);
            // The cached Signalrestore is converted to the network result type, so onMessage sees
            // one result type either way.
            new ResponseListener().handleResponse(convertRestore(cache));
        } else {
            // 从接口拿
            TeachingInit initModel = InitCache.getInstance().getValue_2(lessonId, classId);
            // Builds the page-restore request from init-cache room data and the target pageId. The
            // returned Request is kept so a later flip or release can cancel it.
            SignalRestore.SignalRestoreRequest request = SignalRestore.SignalRestoreRequest.create(classId, lessonId, initModel.roomInfo.liveRoomId, initModel.roomInfo.roomMode, RoomData.getPolicyString(lessonId, classId), "" + initModel.roomInfo.liveStage, initModel.classCommonData, RoomData.getPathInfo(lessonId, classId), RoomData.getCurrentStreamRoomId(lessonId, classId, initModel.roomInfo.liveRoomId), pageId, 2);
            class ErrorListener extends NetRequest.ErrorListener {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 39441, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    RecoverLog.logInfo("dispatcher-cw", "翻页恢复失败，网络异常 ，" + (error == null ? "null" : error.toString()));
                    SignalCache2.attachSignal(statefulSignal, "fetcher-ser-end-fail");
                    // Failure is still posted as request_end with a null result, so onMessage
                    // unblocks the signal.
                    sendFetchRequest(pageId, statefulSignal, null, false);
                }
            }
            currentTask.request = LiveRequestSender.sendRequest(container.activity, request,
                    new ResponseListener(), new ErrorListener());
        }
    }

    /**
     * Converts by serialising to JSON with Gson and parsing into SignalRestoreResult. Fields whose
     * JSON names match are copied, and the rest keep their defaults. A null input becomes JSON
     * null and comes back as null.
     */
    private SignalRestoreResult convertRestore(Signalrestore info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 39437, new Class[]{Signalrestore.class}, SignalRestoreResult.class);
        if (proxyResult.isSupported) {
            return (SignalRestoreResult) proxyResult.result;
        }
        Gson gson = JsonUtil.getGson();
        SignalRestoreResult res;
        String temp = gson.toJson(info);
        res = JsonUtil.getGson().fromJson(temp, SignalRestoreResult.class);
        return res;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39439, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops the driver first, then cancels any in-flight fetch, drops the view reference and
        // empties both lists. Callbacks that still arrive find no view and an empty queue.
        super.release();
        if (currentTask != null) {
            if (currentTask.call != null) {
                if (!currentTask.call.isCanceled()) {
                    currentTask.call.cancel();
                }
                currentTask.call = null;
            }
            if (currentTask.request != null) {
                if (!currentTask.request.isCanceled()) {
                    currentTask.request.cancel();
                }
                currentTask.request = null;
            }
            currentTask = null;
        }

        if (viewCallback != null) {
            viewCallback.clear();
        }
        pendingSignals.clear();
        requestedPages.clear();
    }
}
