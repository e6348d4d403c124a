/*
 * Routes signals for one session and stage through a single process-wide hub. init builds a
 * HubHandler, an InjectorProxy that posts to it, a RealSignalMessageDispatcher and a
 * PageSignalFetcher, and keeps the ContainerManager as the SignalInjector to which the proxy
 * forwards filter, flip, create, update, reset, destroy and restore calls. Signals given to
 * dispatchSignal go to the fetcher, while the proxy's postSignal queues each signal as message 2,
 * which the handler hands to the dispatcher's registered consumers. Consumers registered off the
 * main thread wait in pendingConsumers until the handler registers them as message 1. release
 * tears all of this down, and init calls it itself whenever the ids change.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.dispatcher.RealSignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.consumer.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalRestoreResult;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SignalHub {
    /**
     * Patch redirect consulted by every PatchProxy.proxy call in this class; when the returned
     * result is supported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied from SingletonHolder when this class initializes, so getInstance always returns that
     * one hub.
     */
    private static SignalHub instance = SingletonHolder.instance;
    /**
     * Ids of the session and stage the current wiring belongs to; both are 0 before the first init
     * and after release.
     */
    private long sessionId;
    private long stageId;
    private LiveBaseActivity activity;
    /**
     * The ContainerManager given to init, seen through its SignalInjector side; InjectorProxy
     * forwards its calls here.
     */
    private SignalInjector injector;
    private SignalInjectorBase baseInjector;
    private PageSignalFetcher courseWareDispatcher;
    private RealSignalMessageDispatcher dispatcher;
    private HubHandler handler;
    private InjectorProxy proxy;
    // consumers registered off the main thread, waiting for the handler to register them
    private ConcurrentHashMap<Integer, com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer> pendingConsumers = new ConcurrentHashMap<>();

    public static SignalHub getInstance() {
        return instance;
    }

    /**
     * Holder class whose static field creates the single SignalHub when the holder is first
     * loaded.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static SignalHub instance = new SignalHub();
    }

    /**
     * Rebuilds the wiring only when sessionId or stageId differs from the current pair; otherwise
     * it returns this unchanged and ignores the new activity and managers. Example: a hub on
     * session 10 stage 2 called again with 10 and 2 keeps its handler, queue and consumers; called
     * with 10 and 3 it releases and rebuilds. The new handler binds to the Looper of the calling
     * thread, so the caller must have one.
     */
    public SignalHub init(LiveBaseActivity activity, ContainerManager containerManager, SignalInjectorBase baseInjector, long sessionId, long stageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, containerManager, baseInjector, new Long(sessionId), new Long(stageId)}, this, changeQuickRedirect, false, 39405, new Class[]{LiveBaseActivity.class, ContainerManager.class, SignalInjectorBase.class, Long.TYPE, Long.TYPE}, SignalHub.class);
        if (result.isSupported) {
            return (SignalHub) result.result;
        }
        if (this.sessionId != sessionId || this.stageId != stageId) {
            // Tears down the previous wiring first, so messages queued on the old handler are
            // dropped and the old container's block listener is removed before anything new is
            // created.
            release();
            this.activity = activity;
            this.baseInjector = baseInjector;
            this.sessionId = sessionId;
            this.stageId = stageId;
            // Created before the proxy and the fetcher, which both depend on it: the proxy posts
            // to this handler and the fetcher receives the proxy.
            this.handler = new HubHandler(this);
            this.proxy = new InjectorProxy(this.handler);
            this.dispatcher = new RealSignalMessageDispatcher();
            this.courseWareDispatcher = new PageSignalFetcher(this.proxy, containerManager, this.baseInjector, sessionId, stageId);
            this.injector = containerManager;
            // Block state changes from the container reach the fetcher through notifyBlocked; the
            // null check skips them once release has cleared the fetcher.
            containerManager.setBlockListener(new SignalInjector.BlockListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBlockChanged(boolean block) {
                    if (!PatchProxy.proxy(new Object[]{new Byte(block ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39413, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && SignalHub.this.courseWareDispatcher != null) {
                        RecoverLog.logInfo("dispatcher-cw", "CourseWareSignalMessageDispatcher containerManager.injectDelegate onBlock = " + block);
                        SignalHub.this.courseWareDispatcher.notifyBlocked(block);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Builds a page signal with SignalRecover2.createFakePageSignal from the base injector's
     * signal name and hands it to the sender; this needs init, since baseInjector is null before
     * it and after release.
     */
    public void sendFirstFlipSignal(FirstFlipSender sender) {
        if (!PatchProxy.proxy(new Object[]{sender}, this, changeQuickRedirect, false, 39406, new Class[]{FirstFlipSender.class}, Void.TYPE).isSupported) {
            RecoverLog.logInfo("MMM-Reg", "triggerSendFirstFlipPageSignal");
            sender.accept(SignalRecover2.createFakePageSignal(this.baseInjector.getSignalName()));
        }
    }

    public interface FirstFlipSender {
        void accept(LiveSignal signal);
    }

    /**
     * On the main thread the consumer is registered at once. Elsewhere it is parked in
     * pendingConsumers under its hashCode, and message 1 carries that hashCode in arg1, so the
     * registration runs later on the handler's thread. Off the main thread with no handler, before
     * init or after release, nothing is registered.
     */
    public void registerConsumer(BaseSignalConsumer consumer) {
        if (!PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 39407, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            RecoverLog.logInfo("MMM-Reg", consumer.getClass().getSimpleName());
            HubHandler hubHandler = this.handler;
            if (ThreadUtil.isMainThread()) {
                this.dispatcher.registerConsumer(consumer);
            } else if (hubHandler != null) {
                this.pendingConsumers.put(consumer.hashCode(), consumer);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = consumer.hashCode();
                hubHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Acts only on the main thread; calls from other threads do nothing. Removing the pending
     * entry first means a message 1 still queued for this consumer finds no entry and registers
     * nothing.
     */
    public void unregisterConsumer(BaseSignalConsumer consumer) {
        if (!PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 39408, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported && ThreadUtil.isMainThread()) {
            this.pendingConsumers.remove(consumer.hashCode());
            this.dispatcher.unregisterConsumer(consumer);
        }
    }

    /**
     * Hands the signal to the page fetcher; before init or after release the signal is dropped.
     */
    public void dispatchSignal(LiveSignal signal) {
        if (!PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39409, new Class[]{LiveSignal.class}, Void.TYPE).isSupported && this.courseWareDispatcher != null) {
            this.courseWareDispatcher.addSignal(signal);
        }
    }

    /**
     * Consumers the dispatcher holds for one signal id, taken straight from queryConsumers.
     */
    public List<SignalConsumer> getReceivers(int signalID) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(signalID)}, this, changeQuickRedirect, false, 39410, new Class[]{Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return this.dispatcher.queryConsumers(signalID);
    }

    /**
     * Flattens every per-id consumer list into one set, so a consumer listed under several ids
     * appears once. Example: id 5 holding [A, B] and id 7 holding [B] give {A, B}. Returns an
     * empty set when no dispatcher exists.
     */
    public Set<SignalConsumer> getAllReceivers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39411, new Class[0], Set.class);
        if (result.isSupported) {
            return (Set) result.result;
        } else if (this.dispatcher == null) {
            return new HashSet();
        } else {
            SparseArray<? extends List<SignalConsumer>> consumers = this.dispatcher.getConsumers();
            Set<SignalConsumer> list = new HashSet<>();
            for (int i = 0; i < consumers.size(); i++) {
                // Each list is copied before adding, so the set is filled from a snapshot of that
                // list.
                list.addAll(new ArrayList(consumers.get(consumers.keyAt(i))));
            }
            return list;
        }
    }

    /**
     * Clears everything init built and resets both ids to 0, so the next init with any non-zero id
     * pair rebuilds. Pending handler messages are removed first, so queued registrations and
     * signals never run against the cleared state.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39412, new Class[0], Void.TYPE).isSupported) {
            this.sessionId = 0;
            this.stageId = 0;
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
            if (this.courseWareDispatcher != null) {
                this.courseWareDispatcher.release();
                this.courseWareDispatcher = null;
            }
            if (this.dispatcher != null) {
                this.dispatcher.clearConsumers();
                this.dispatcher = null;
            }
            if (this.proxy != null) {
                this.proxy.detach();
                this.proxy = null;
            }
            if (this.injector != null) {
                // Unhooks this hub's block listener from the container before dropping the
                // reference.
                this.injector.setBlockListener((SignalInjector.BlockListener) null);
                this.injector = null;
            }
            this.pendingConsumers.clear();
            this.activity = null;
            this.baseInjector = null;
        }
    }

    /**
     * Runs queued hub work on the Looper it was created on. It holds the hub weakly; once that
     * reference is cleared, every message is ignored.
     */
    public static class HubHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SignalHub> hubRef;

        public HubHandler(SignalHub hub) {
            this.hubRef = new WeakReference<>(hub);
        }

        @Override
        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 39415, new Class[]{Message.class}, Void.TYPE).isSupported) {
                super.handleMessage(msg);
                if (this.hubRef.get() != null) {
                    switch (msg.what) {
                        // Message 1 registers the consumer parked under arg1, then drops the
                        // pending entry whether or not it was present. An entry already removed by
                        // unregisterConsumer leaves nothing to register.
                        case 1:
                            RealSignalMessageDispatcher dispatcher = this.hubRef.get().dispatcher;
                            SignalHub hub = this.hubRef.get();
                            if (hub == null) {
                                return;
                            }
                            try {
                                if (hub.pendingConsumers.containsKey(Integer.valueOf(msg.arg1))) {
                                    dispatcher.registerConsumer(hub.pendingConsumers.get(Integer.valueOf(msg.arg1)));
                                }
                                hub.pendingConsumers.remove(Integer.valueOf(msg.arg1));
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        // Message 2 is a signal posted by InjectorProxy.postSignal; it is traced
                        // and logged, then dispatched as a one-element batch.
                        case 2:
                            final LiveSignal model = (LiveSignal) msg.obj;
                            SignalTraceCollector.traceFeContainerArrival(model);
                            long interactId = SignalRecover2.getInteractId(model);
                            RecoverLog.logInfo("dispatcher-cw", "dididi fire [课件转发层转发`普通信令`] -->>  packageId= " + model.packageId + " , sigNo= " + model.sign_no + " , interactId= " + interactId);
                            SignalHub hub2 = this.hubRef.get();
                            if (hub2 == null) {
                                return;
                            }
                            try {
                                // When batchDispatch returns an empty list, the signal is logged
                                // again and traceFeArrivedConsumed is called for it.
                                if (hub2.dispatcher.batchDispatch(new ArrayList<LiveSignal>() {
                                    {
                                        add(model);
                                    }
                                }).size() == 0) {
                                    RecoverLog.logInfo("dispatcher-cw", "dididi fire 没有找到消费者，补点位 packageId= " + model.packageId + " , sigNo= " + model.sign_no + " , interactId= " + interactId);
                                    SignalTraceCollector.traceFeArrivedConsumed(model);
                                    return;
                                }
                                return;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                return;
                            }
                        default:
                            return;
                    }
                }
            }
        }
    }

    /**
     * SignalInjector handed to the page fetcher. postSignal queues signals on the hub handler;
     * every other call looks up the hub through the handler's weak reference and forwards to the
     * hub's injector, returning false or doing nothing when either is gone.
     */
    public static class InjectorProxy implements SignalInjector {
        public static ChangeQuickRedirect changeQuickRedirect;
        private HubHandler handler;

        public InjectorProxy(HubHandler handler2) {
            this.handler = handler2;
        }

        /**
         * Left empty because init sets the block listener on the container directly.
         */
        @Override
        public void setBlockListener(SignalInjector.BlockListener blockListener) {
        }

        /**
         * Wraps the signal as message 2 for HubHandler; after detach the signal is dropped.
         */
        public void postSignal(LiveSignal signal) {
            if (!PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39416, new Class[]{LiveSignal.class}, Void.TYPE).isSupported && this.handler != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = signal;
                this.handler.sendMessage(msg);
            }
        }

        @Override
        public boolean filterSignal(LiveSignal model) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39417, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            SignalHub md = null;
            // After detach the handler is null, so this lookup throws; the catch leaves md null,
            // and the call takes the false branch below. The forwarding methods that follow use
            // the same lookup.
            try {
                md = this.handler.hubRef.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (md != null && md.injector != null) {
                RecoverLog.logError("dispatcher-cw", "injectSignalForFilter() -> packageId：" + model.packageId + "，sign_no：" + model.sign_no);
                return md.injector.filterSignal(model);
            }
            RecoverLog.logError("dispatcher-cw", "injectSignalForFilter() -> md: " + (md != null ? "is not null" : "null"));
            return false;
        }

        @Override
        public boolean flipPage(LiveSignal signal, String courseWareLocalDataPath, boolean needPre) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{signal, courseWareLocalDataPath, new Byte(needPre ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39418, new Class[]{LiveSignal.class, String.class, Boolean.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            SignalHub md = null;
            try {
                md = this.handler.hubRef.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (md == null || md.injector == null) {
                RecoverLog.logError("dispatcher-cw", "injectFlipPage() -> md: " + (md != null ? "is not null" : "null"));
                return false;
            }
            return md.injector.flipPage(signal, courseWareLocalDataPath, needPre);
        }

        @Override
        public boolean create(LiveSignal signal) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39419, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            SignalHub md = null;
            try {
                md = this.handler.hubRef.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (md == null || md.injector == null) {
                RecoverLog.logError("dispatcher-cw", "injectCreate() -> md: " + (md != null ? "is not null" : "null"));
                return false;
            }
            return md.injector.create(signal);
        }

        @Override
        public boolean update(LiveSignal signal) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39420, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            SignalHub md = null;
            try {
                md = this.handler.hubRef.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (md == null || md.injector == null) {
                RecoverLog.logError("dispatcher-cw", "injectUpdate() -> md: " + (md != null ? "is not null" : "null"));
                return false;
            }
            return md.injector.update(signal);
        }

        @Override
        public boolean reset(LiveSignal signal) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39421, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            SignalHub md = null;
            try {
                md = this.handler.hubRef.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (md == null || md.injector == null) {
                RecoverLog.logError("dispatcher-cw", "injectReset() -> md: " + (md != null ? "is not null" : "null"));
                return false;
            }
            return md.injector.reset(signal);
        }

        @Override
        public boolean destroy(LiveSignal signal) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39422, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            SignalHub md = null;
            try {
                md = this.handler.hubRef.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (md == null || md.injector == null) {
                RecoverLog.logError("dispatcher-cw", "injectDestroy() -> md: " + (md != null ? "is not null" : "null"));
                return false;
            }
            return md.injector.destroy(signal);
        }

        @Override
        public void restoreSignals(SignalRestoreResult result) {
            if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 39423, new Class[]{SignalRestoreResult.class}, Void.TYPE).isSupported) {
                RecoverLog.logInfo("dispatcher-cw", "向容器发送恢复数据 -->> ");
                SignalHub md = null;
                try {
                    md = this.handler.hubRef.get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The restore result reaches the container only while the hub and its injector
                // still exist; the log line below runs either way.
                if (!(md == null || md.injector == null)) {
                    md.injector.restoreSignals(result);
                }
                RecoverLog.logError("dispatcher-cw", "injectSignals() -> md: " + (md != null ? "is not null" : "null"));
            }
        }

        /**
         * Drops queued messages and the handler reference, so later posts are ignored and
         * forwarded calls return false.
         */
        public void detach() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39424, new Class[0], Void.TYPE).isSupported && this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        }
    }
}
