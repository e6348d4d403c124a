/*
 * Turns batches of live signals into one JSON array and passes it to the app container whose name
 * the subclass supplies through getContainerName, found in the shared ContainerManager. Live
 * batches go through onBatchReceived with the C_receiveSignal action, and recovered batches go
 * through recoverSignals with C_signalRecover; handleSignal wraps a single signal as a batch. When
 * no container is found, each signal is only recorded through SignalTraceCollector.
 * notifyContainerReady posts a task to the main thread that makes the container register itself.
 */
package com.dradenor.yike.mvp.container.consumer;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信令消费 Base Class
 * 各个需要消费信令的Container：
 * 规范化消费流程，继承于该类，实现自己的接口
 */
public abstract class ContainerSignalConsumer extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every lookup by getContainerName goes through this manager; notifyContainerReady skips its
     * work when it is null.
     */
    protected ContainerManager container;

    protected Handler handler;

    protected final com.syronix.common.logger.Logger consumerLogger = com.dradenor.yike.mvp.container.util.ContainerLog.logger;

    public ContainerSignalConsumer(ContainerManager container) {
        this.container = container;
    }

    public Handler getHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38947, new Class[0], Handler.class);
        if (proxy.isSupported) {
            return (Handler) proxy.result;
        }
        // Built on first use with the main looper, so every task posted through it runs on the
        // main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 消费消息
     */
    @Override
    public void onBatchReceived(List<LiveSignal> messages) {
        if (PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 38948, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        RecoverLog.logInfo("C-Consumer", ">> consumeMessage() " + this.getClass().getSimpleName() + " >  size: " + messages.size());
        // The container is looked up again for each batch rather than cached.
        AbsAppContainer container = this.container.getContainer(getContainerName());
        if (container != null) {
            JSONArray jsonArray = new JSONArray();
            Iterator<LiveSignal> it = messages.iterator();
            while (it.hasNext()) {
                LiveSignal tp = it.next();
                // Fake page signals are left out of the array, but they are still counted in the
                // logged size and still passed to the list trace below.
                if (!SignalRecover2.isFakePageSignal(tp)) {
                    try {
                        JSONObject message = tp.toJson();
                        // Each JSON object gains an smt field from SignalRecover2.getSmtType. A
                        // signal whose conversion throws is skipped silently, so the array can be
                        // shorter than the batch.
                        message.put("smt", SignalRecover2.getSmtType(tp));
                        jsonArray.put(message);
                    } catch (Exception ee) {
                    }
                }
            }
            RecoverLog.logInfo("C-Consumer", "消费普通信令数据: " + this.getClass().getSimpleName() + " , " + jsonArray.toString());
            SignalTraceCollector.traceArrivalListDeprecated(messages);
            // The whole batch goes to the container as one JSON string. For example, a batch of 3
            // that holds one fake page signal becomes a two-element array.
            container.onSignal(PptJsAction.C_receiveSignal, jsonArray.toString());
        } else {
            RecoverLog.logInfo("C-Consumer", " consumeMessage 没有找到容器，手动打上fe的点位 FJV_001 ro = 4 , ro = 3");
            // Without a container, every signal is traced one by one with traceArrivalNaLayer,
            // fake page signals included.
            Iterator<LiveSignal> it2 = messages.iterator();
            while (it2.hasNext()) {
                LiveSignal tq = it2.next();
                SignalTraceCollector.traceArrivalNaLayer(tq);
            }
        }
    }

    public abstract String getContainerName();

    public ContainerManager getContainerManager() {
        return container;
    }

    /** Hands one signal to the container, as a batch of one. */
    public void handleSignal(LiveSignal signal) {
        if (signal != null) {
            // Null is ignored. Other signals go through onBatchReceived, so any subclass override
            // of it runs as well.
            onBatchReceived(java.util.Collections.singletonList(signal));
        }
    }

    public String buildContainerId(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 38950, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("containerId_");
        sb.append(url);
        sb.append("_#_");
        // Example: url "a.html" gives "containerId_a.html_#_"; a null url gives
        // "containerId_null_#_", because StringBuilder appends null as text.
        return sb.toString();
    }

    /**
     * 恢复信令消息
     */
    public void recoverSignals(List<LiveSignal> messages) {
        // Same steps as onBatchReceived except for the C_signalRecover action and the log texts;
        // keep the conversion in both methods in step.
        if (!PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 38951, new Class[]{List.class}, Void.TYPE).isSupported) {
            RecoverLog.logInfo("C-Consumer", ">> recover " + this.getClass().getSimpleName() + " >  size: " + messages.size());
            AbsAppContainer container = this.container.getContainer(getContainerName());
            if (container != null) {
                JSONArray jsonArray = new JSONArray();
                Iterator<LiveSignal> it = messages.iterator();
                while (it.hasNext()) {
                    LiveSignal tp = it.next();
                    if (!SignalRecover2.isFakePageSignal(tp)) {
                        try {
                            JSONObject message = tp.toJson();
                            message.put("smt", SignalRecover2.getSmtType(tp));
                            jsonArray.put(message);
                        } catch (Exception ee) {
                        }
                    }
                }
                RecoverLog.logInfo("C-Consumer", "消费恢复信令数据: " + this.getClass().getSimpleName() + " , " + jsonArray.toString());
                SignalTraceCollector.traceArrivalListDeprecated(messages);
                container.onSignal(PptJsAction.C_signalRecover, jsonArray.toString());
            } else {
                RecoverLog.logInfo("C-Consumer", " onConsumeSignalWhenRecover 没有找到容器，手动打上fe的点位 FJV_001 ro = 4 , ro = 3");
                Iterator<LiveSignal> it2 = messages.iterator();
                while (it2.hasNext()) {
                    LiveSignal tq = it2.next();
                    SignalTraceCollector.traceArrivalNaLayer(tq);
                }
            }
        }
    }

    public void notifyContainerReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.container != null) {
            // The lookup happens inside the posted task, so it uses whichever container exists
            // when the task runs on the main thread, not when this method was called. If none
            // exists then, the task does nothing.
            getHandler().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38954, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    AbsAppContainer appContainer = container.getContainer(getContainerName());
                    if (appContainer == null) {
                        return;
                    }
                    appContainer.registerSelf();
                }
            });
        }
    }

    /**
     * Empty hook that subclasses may override to react to a consumed signal.
     */
    public void onSignalConsumed(LiveSignal signal, String src, boolean filtered) {
    }
}
