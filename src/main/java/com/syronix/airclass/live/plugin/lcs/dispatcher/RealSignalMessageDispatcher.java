/*
 * Routes live-class signals to registered consumers on the Android main thread. Consumers are
 * listed under an exact signal number, or under the start of a signal number range. JSON signals
 * are parsed, tagged with their source, run through the interceptor registry and then handed to
 * consumers in registration order. Until setReady(true) is called, signals that pass interception
 * are held in an in-memory list and replayed once the dispatcher is ready. A consumer that asks
 * for delay sends the whole signal to DelayedSignalCache. A delayed signal that comes back with
 * from == 5 is consumed without another delay check.
 */
package com.syronix.airclass.live.plugin.lcs.dispatcher;

import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.lifecycle.PageLifecycleObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.delay.DelayedSignalCache;
import com.syronix.airclass.live.plugin.lcs.delay.SignalMonitor;
import com.syronix.airclass.live.plugin.lcs.trace.ConsumeTracer;
import com.syronix.airclass.live.plugin.lcs.exception.SignalException;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.BatchSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.syronix.airclass.live.plugin.lcs.interceptor.InterceptorRegistry;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RealSignalMessageDispatcher extends PageLifecycleObserver {
    /**
     * Robust patch redirect field: when PatchProxy reports isSupported for a method, the patched
     * result is returned and the body below never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long roomId;
    private long classId;
    private static final Logger logger = SignalLogger.logger;
    /**
     * Maps each registered signal number, or range start, to its consumers in registration order,
     * which is also the order they receive a signal; the same consumer is kept at most once per
     * list.
     */
    private SparseArray<LinkedList<SignalConsumer>> consumers = new SparseArray<>();
    /**
     * Range start to inclusive range end, filled only by range-style registration; for example
     * {2000, 2099} stores 2000 -> 2099.
     */
    private SparseIntArray signalRanges = new SparseIntArray();

    /**
     * Signals that arrived while not ready, kept in arrival order with equal signals dropped;
     * emptied and replayed by setReady(true).
     */
    private List<LiveSignal> cachedSignals = new ArrayList<>();
    /**
     * Starts false, so every signal that passes interception is cached until setReady(true).
     */
    private boolean ready = false;

    /**
     * Returns the live map itself, so changes made by a caller affect dispatch directly.
     */
    public SparseArray<LinkedList<SignalConsumer>> getConsumers() {
        return consumers;
    }

    /**
     * Null is ignored. A shouldDrop consumer must list at least one type, because index 0 is read
     * without a length check.
     */
    public void registerConsumer(BaseSignalConsumer consumer) {
        if(PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 18926, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported){
            return;
        }
        if (consumer == null) {
            return;
        }
        // Range-style consumers go in through their first type only, with monitoring off;
        // registerConsumerInner then decides between range and per-type registration.
        if (consumer.shouldDrop()) {
            registerConsumerInner(consumer.getSignalTypes()[0], false, consumer);
        } else {
            // Each type gets its own monitor decision. For a BaseSignalConsumer, every inner call
            // adds the consumer under all of its types again, and the contains check keeps those
            // repeat adds from creating duplicates.
            for (int sig : consumer.getSignalTypes()) {
                boolean monitor = consumer.isFiltered(sig);
                registerConsumerInner(sig, monitor, consumer);
            }
        }

    }

    /**
     * Registers any consumer under one number; if the consumer is a BaseSignalConsumer, its own
     * signal types are used instead of sigNo.
     */
    public void registerConsumer(int sigNo, boolean monitor, SignalConsumer consumer) {
        if(PatchProxy.proxy(new Object[]{new Integer(sigNo), new Byte(monitor ? (byte) 1 : (byte) 0), consumer}, this, changeQuickRedirect, false, 18927, new Class[]{Integer.TYPE, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported){
            return;
        }
        registerConsumerInner(sigNo, monitor, consumer);
    }

    /**
     * Null is ignored before the thread check, so a null consumer from a background thread returns
     * quietly instead of throwing.
     */
    private void registerConsumerInner(int sigNO, boolean monitor, SignalConsumer consumer) {
        if(PatchProxy.proxy(new Object[]{new Integer(sigNO), new Byte(monitor ? (byte) 1 : (byte) 0), consumer}, this, changeQuickRedirect, false, 18928, new Class[]{Integer.TYPE, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported){
            return;
        }
        if (consumer == null) {
            return;
        }
        // The consumer map and range table are unsynchronized, so every change must happen on the
        // main thread.
        if (!isMainThread()) {
            throw new SignalException("只能在主线程调用MessageDispatcher的方法");
        }

        // Monitoring is turned on for sigNO only; it is not turned off again anywhere in this
        // class.
        if (monitor) {
            SignalMonitor.register(sigNO);
        }
        logger.e("Signal-RealDispatcher", "registerSignalConsumerInner【enter monitor】 sigNo = [" + sigNO + "]");

        // Local helper that creates the list for a number on first use and appends the consumer
        // only if it is not already there.
        class RegisterHelper {
            public static ChangeQuickRedirect changeQuickRedirect;

            void addConsumer(int sigNo, SignalConsumer consumer) {
                if(PatchProxy.proxy(new Object[]{new Integer(sigNo), consumer}, this, changeQuickRedirect, false, 18946, new Class[]{Integer.TYPE, SignalConsumer.class}, Void.TYPE).isSupported){
                    return;
                }
                LinkedList msgConsumers = consumers.get(sigNo);
                if (msgConsumers == null) {
                    msgConsumers = new LinkedList();
                    consumers.put(sigNo, msgConsumers);
                }
                // contains() uses equals, so registering the same consumer twice leaves one entry
                // and keeps its first position.
                if (consumer != null && !msgConsumers.contains(consumer)) {
                    logger.e("Signal-RealDispatcher", "registerSignalConsumerInner 【信令注册】sigNo = [" + sigNo + "]");
                    msgConsumers.add(consumer);
                }
            }
        }
        RegisterHelper registerHelper = new RegisterHelper();
        if (consumer instanceof BaseSignalConsumer) {
            BaseSignalConsumer baseSignalConsumer = (BaseSignalConsumer) consumer;
            // Range mode needs shouldDrop and exactly two types, read as [start, end]; a
            // shouldDrop consumer with any other count is registered per type.
            boolean useMatchStrategy = baseSignalConsumer.shouldDrop() && baseSignalConsumer.getSignalTypes().length == 2;
            int[] signalTypes = baseSignalConsumer.getSignalTypes();
            if (useMatchStrategy) {
                logger.e("Signal-RealDispatcher", "registerSignalConsumerInner 【使用信令号段匹配模式注册】 sigNo = [" + sigNO + "]");
                int signalStart = signalTypes[0];
                int signalEnd = signalTypes[signalTypes.length - 1];
                registerHelper.addConsumer(signalStart, consumer);
                // A second registration with the same start overwrites the stored end, so every
                // consumer under one start shares the last end given.
                signalRanges.put(signalStart, signalEnd);
            } else {
                for (int type : signalTypes) {
                    registerHelper.addConsumer(type, consumer);
                }
            }
        } else {
            registerHelper.addConsumer(sigNO, consumer);
        }
    }

    /**
     * Mirrors registerConsumer: range-style consumers are removed through their first type, others
     * once per listed type.
     */
    public void unregisterConsumer(BaseSignalConsumer consumer) {
        if(PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 18930, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported){
            return;
        }
        if (consumer == null) return;
        // An empty type array throws here, as it does in registration.
        if (consumer.shouldDrop()) {
            unregisterConsumerInner(consumer.getSignalTypes()[0], consumer);
        } else {
            for (int type : consumer.getSignalTypes()) {
                unregisterConsumerInner(type, consumer);
            }
        }
    }

    public void unregisterConsumer(int sigNo, SignalConsumer consumer) {
        if(PatchProxy.proxy(new Object[]{new Integer(sigNo), consumer}, this, changeQuickRedirect, false, 18931, new Class[]{Integer.TYPE, SignalConsumer.class}, Void.TYPE).isSupported){
            return;
        }
        unregisterConsumerInner(sigNo, consumer);
    }

    /**
     * The thread check comes before the null check, so even a null consumer throws when called off
     * the main thread.
     */
    private void unregisterConsumerInner(int type, SignalConsumer consumer) {
        if(PatchProxy.proxy(new Object[]{new Integer(type), consumer}, this, changeQuickRedirect, false, 18932, new Class[]{Integer.TYPE, SignalConsumer.class}, Void.TYPE).isSupported){
            return;
        }
        // Same main-thread rule as registration, because the lists are read during dispatch on
        // that thread.
        if (!isMainThread()) {
            throw new SignalException("只能在主线程调用MessageDispatcher的方法");
        }
        if (consumer == null) {
            return;
        }
        logger.e("Signal-RealDispatcher", "unregisterConsumerInner 【enter monitor】 sigNo = [" + type + "]");

        class UnregisterHelper {
            public static ChangeQuickRedirect changeQuickRedirect;

            void removeConsumer(int sigNo, SignalConsumer consumer) {
                if(PatchProxy.proxy(new Object[]{new Integer(sigNo), consumer}, this, changeQuickRedirect, false, 18947, new Class[]{Integer.TYPE, SignalConsumer.class}, Void.TYPE).isSupported){
                    return;
                }
                if (consumers == null) {
                    return;
                }
                LinkedList sigConsumers = consumers.get(sigNo);
                // An emptied list stays in the map; lookups treat it the same as a missing one.
                if (sigConsumers == null || sigConsumers.size() <= 0) {
                    return;
                }
                Iterator iterator = sigConsumers.iterator();
                while (iterator.hasNext()) {
                    SignalConsumer next = (SignalConsumer) iterator.next();
                    // Matches by reference, then removes the first equal element and stops, so
                    // only one entry is taken out.
                    if (next == consumer) {
                        sigConsumers.remove(consumer);
                        return;
                    }
                }
            }
        }
        UnregisterHelper helper = new UnregisterHelper();
        if (consumer instanceof BaseSignalConsumer) {
            BaseSignalConsumer baseSignalConsumer = (BaseSignalConsumer) consumer;
            // Uses the same two-type test as registration, so a consumer is removed from the same
            // key it was stored under.
            boolean shouldDrop = baseSignalConsumer.shouldDrop() && baseSignalConsumer.getSignalTypes().length == 2;
            int[] signalTypes = baseSignalConsumer.getSignalTypes();
            if (shouldDrop) {
                int key = signalTypes[0];
                helper.removeConsumer(key, consumer);
                // The range is kept while other consumers are still listed under this start key.
                LinkedList<SignalConsumer> remaining = consumers.get(key);
                if (remaining == null || remaining.isEmpty()) {
                    signalRanges.delete(key);
                }
            } else {
                for (int signalType : signalTypes) {
                    helper.removeConsumer(signalType, consumer);
                }
            }
        } else {
            helper.removeConsumer(type, consumer);
        }
    }

    /**
     * Uses the full lookup, so a number covered only by a registered range counts as having a
     * consumer.
     */
    public boolean hasConsumer(int sigNo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(sigNo)}, this, changeQuickRedirect, false, 18933, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if(proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        return !queryConsumers(sigNo).isEmpty();
    }

    /**
     * The from value tags every parsed signal; 1 and 4 are also copied to originFrom.
     */
    public void dispatchJsonSignals(List<String> signals, int from) {
        if(PatchProxy.proxy(new Object[]{signals, new Integer(from)}, this, changeQuickRedirect, false, 18934, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        dispatchSignalMessageInner(signals, from);
    }

    /**
     * Sends an already built signal through filtering, interception and caching, without changing
     * its from value.
     */
    public void dispatchSignal(LiveSignal signal) {
        if(PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 18936, new Class[]{LiveSignal.class}, Void.TYPE).isSupported){
            return;
        }
        dispatchIfNotFiltered(signal);
    }

    /**
     * Processes the list in order, so consumers see signals in the order they arrived.
     */
    private void dispatchSignalMessageInner(List<String> signals, int from) {
        if(PatchProxy.proxy(new Object[]{signals, new Integer(from)}, this, changeQuickRedirect, false, 18937, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        if (signals == null || signals.isEmpty()) {
            return;
        }
        for (int i = 0; i < signals.size(); i++) {
            String data = signals.get(i);
            // classId comes from setIds, so that should be called before JSON signals arrive. The
            // trace runs even if parsing gives null; a null signal is then skipped.
            LiveSignal signal = LiveSignal.parseJsonToModel(data, classId);
            ConsumeTracer.trace(signal, "Signal-RealDispatcher", "dispatchSignalMessageInner 收到信令数据 data = [" + data + "], from = " + from);
            if (signal != null) {
                signal.from = from;
                // Only sources 1 and 4 set originFrom; for any other from, originFrom keeps
                // whatever parsing set.
                if (1 == from) {
                    signal.originFrom = 1;
                } else if (4 == from) {
                    signal.originFrom = 4;
                }
                dispatchIfNotFiltered(signal);
            }
        }
    }

    /**
     * Single entry point for one signal: null is dropped, filtered signals are only traced, and
     * the rest go to doDispatchSignal.
     */
    private void dispatchIfNotFiltered(LiveSignal signal) {
        if(PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 18938, new Class[]{LiveSignal.class}, Void.TYPE).isSupported){
            return;
        }
        if (signal == null) {
            return;
        }
        if (isFiltered(signal)) {
            ConsumeTracer.trace(signal, "Signal-RealDispatcher", "dispatchSignalMessageInner [信令被过滤掉] sigNo = [" + signal.sign_no + "], from = " + signal.from);
        } else {
            doDispatchSignal(signal);
        }
    }

    /**
     * 对消费者进行批量消费，如果消费者不支持批量分发，则什么都不干
     *
     * @return 批量消费的消费者
     */
    public List<SignalConsumer> batchDispatch(List<LiveSignal> signals) {
        // Unlike single dispatch, this path skips the interceptor registry, the ready cache and
        // the delay check, and it only reaches BatchSignalConsumer instances.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signals}, this, changeQuickRedirect, false, 18939, new Class[]{List.class}, List.class);
        if(proxyResult.isSupported){
            return (List) proxyResult.result;
        }
        List<SignalConsumer> batchConsumeHandlers = new ArrayList<>();
        if (signals == null || signals.isEmpty()) {
            return batchConsumeHandlers;
        }
        // Iterates over a copy so the caller's list is never walked directly while consumers run.
        List<LiveSignal> tempSignals = new ArrayList<>(signals);
        // Groups signals per batch consumer, so each consumer gets one call with all of its
        // signals in input order.
        Map<BatchSignalConsumer, List<LiveSignal>> hMap = new HashMap<>();
        for (LiveSignal signal : tempSignals) {
            if (isFiltered(signal)) {
                ConsumeTracer.trace(signal, "Signal-RealDispatcher", "requestBatDispatchMessages [信令被过滤掉] sigNo = [" + signal.sign_no + "], from = " + signal.from);
                continue;
            }
            List<SignalConsumer> consumers = queryConsumers(signal, signal.sign_no);
            if (consumers.isEmpty()) {
                ConsumeTracer.trace(signal, "Signal-RealDispatcher", "requestBatDispatchMessages [没有找到消费者] sigNo = [" + signal.sign_no + "], from = " + signal.from);
                continue;
            }
            for (SignalConsumer consumer : consumers) {
                if (consumer instanceof BatchSignalConsumer) {
                    List<LiveSignal> bathChs = hMap.get(consumer);
                    if (bathChs == null) {
                        bathChs = new ArrayList<>();
                        hMap.put((BatchSignalConsumer) consumer, bathChs);
                    }
                    // Equal signals are added once per consumer even if the input lists them
                    // twice.
                    if (!bathChs.contains(signal)) {
                        bathChs.add(signal);
                    }
                } else {
                    ConsumeTracer.trace(signal, "Signal-RealDispatcher", "requestBatDispatchMessages [该消费者不支持批量消费]");
                }
            }
        }

        // HashMap iteration order is unspecified, so the order between consumers is not fixed;
        // within one consumer the input order is kept.
        for (Map.Entry<BatchSignalConsumer, List<LiveSignal>> entry : hMap.entrySet()) {
            batchConsumeHandlers.add(entry.getKey());
            List<LiveSignal> signalList = entry.getValue();
            if (signalList.isEmpty()) {
                continue;
            }
            entry.getKey().dispatchBatch(signalList);
        }
        return batchConsumeHandlers;
    }

    /**
     * Order matters: interception comes first, then caching while not ready, then lookup and
     * consumption. An intercepted signal is never cached, and a replayed signal is intercepted
     * again.
     */
    private void doDispatchSignal(LiveSignal signal) {
        if(PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 18940, new Class[]{LiveSignal.class}, Void.TYPE).isSupported){
            return;
        }
        // An intercepted signal is dropped for every consumer, not just some.
        if (InterceptorRegistry.getInstance().intercept(signal)) {
            ConsumeTracer.trace(signal, "Signal-RealDispatcher", "doDispatchSignalMessage [信令被拦截掉] sigNo = [" + signal.sign_no + "], from = " + signal.from);
            return;
        }
        // Caching uses equals, so a signal equal to one already waiting is discarded.
        if (!ready) {
            ConsumeTracer.trace(signal, "Signal-RealDispatcher", "doDispatchSignalMessage [信令开始缓存] sigNo = [" + signal.sign_no + "], from = " + signal.from);
            if(!cachedSignals.contains(signal)){
                cachedSignals.add(signal);
            }
            return;
        }
        //1.查询是否有注册消费者
        List<SignalConsumer> consumers = queryConsumers(signal, signal.sign_no);
        if (consumers == null || consumers.isEmpty()) {
            logger.d("Signal-RealDispatcher", "doDispatchSignalMessage 【ufo】未查询到消费者【未注册】 msgNo=[" + signal.sign_no + "]");

        } else {
            //2.消费信令
            ComponentLogger.debug("Signal-RealDispatcher", "【准备消费信令】sigNo = [" + signal.sign_no + "] " + ",packageId = " + signal.packageId + " from = " + signal.from + " , 消费者数量 = " + consumers.size());
            // Iterates over the copy from queryConsumers, so a consumer that registers or
            // unregisters during onSignal does not disturb this loop.
            for (SignalConsumer consumer : consumers) {
                try {
                    // Only a BaseSignalConsumer can ask for delay; other consumers always take the
                    // signal at once unless it is a from == 5 signal they already consumed.
                    boolean shouldDelay = false;
                    if (consumer instanceof BaseSignalConsumer) {
                        shouldDelay = ((BaseSignalConsumer) consumer).isFiltered(signal.sign_no);
                    }
                    if (signal.from == 5) {
                        // A plain consumer that already took the signal before it was delayed is
                        // skipped; a BaseSignalConsumer skips it itself by its consume mark.
                        if (!(consumer instanceof BaseSignalConsumer) && signal.isExecuteConsumed(consumer)) {
                            continue;
                        }
                        ConsumeTracer.trace(signal, "Signal-RealDispatcher", "doDispatchSignalMessage [消费延迟信令] sigNo = [" + signal.sign_no + "], from = " + signal.from + " , " + consumer.getClass().getSimpleName());
                        consumer.onSignal(signal, signal.sign_no);
                    } else if (shouldDelay) {
                        ConsumeTracer.trace(signal, "Signal-RealDispatcher", "doDispatchSignalMessage [信令延迟] sigNo = [" + signal.sign_no + "], from = " + signal.from);
                        DelayedSignalCache.getInstance().add(signal);
                        return;
                    } else {
                        ConsumeTracer.trace(signal, "Signal-RealDispatcher", "doDispatchSignalMessage [消费非延迟信令] sigNo = [" + signal.sign_no + "], from = " + signal.from + " , " + consumer.getClass().getSimpleName());
                        consumer.onSignal(signal, signal.sign_no);
                        // Marking plain consumers lets the from == 5 pass skip them, so they do
                        // not get the same signal twice.
                        if (!(consumer instanceof BaseSignalConsumer)) {
                            signal.markConsume(consumer);
                        }
                    }
                } catch (Exception e) {
                    logger.e("Signal-RealDispatcher", "doDispatchSignalMessage exception: ", e);
                }
            }

        }
    }

    /**
     * Returns false here, so no signal is filtered unless a subclass overrides this.
     */
    public boolean isFiltered(LiveSignal signal) {
        return false;
    }


    /**
     * Public lookup by number alone; range lookup and the range cleanup below apply as well.
     */
    public List<SignalConsumer> queryConsumers(int sigNo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(sigNo)}, this, changeQuickRedirect, false, 18941, new Class[]{Integer.TYPE}, List.class);
        if(proxyResult.isSupported){
            return (List) proxyResult.result;
        }
        return queryConsumers(null, sigNo);
    }

    /**
     * Never returns null: it returns a copy of the matching list, or a new empty list when nothing
     * matches.
     */
    private List<SignalConsumer> queryConsumers(LiveSignal signal, int sigNo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signal, new Integer(sigNo)}, this, changeQuickRedirect, false, 18942, new Class[]{LiveSignal.class, Integer.TYPE}, List.class);
        if(proxyResult.isSupported){
            return (List) proxyResult.result;
        }
        // A given signal's own sign_no takes priority over sigNo.
        int msgNo = signal != null ? signal.sign_no : sigNo;
        LinkedList<SignalConsumer> result = null;

        //通过严格信令号查询
        LinkedList<SignalConsumer> consumers = this.consumers.get(msgNo);
        // Copying makes the result safe to change and to iterate while registrations change.
        if (consumers != null && !consumers.isEmpty()) {
            result = new LinkedList<>(consumers);
        }
        if (result != null && !result.isEmpty()) {
            ConsumeTracer.trace(signal, "Signal-RealDispatcher", "queryConsumers 【bingo】通过严格信令号已查询到消费者 msgNo=[" + msgNo + "], 消费者数量: " + result.size());
        }
        // Ranges are checked only when the exact number has no consumers, so an exact registration
        // hides any range that covers the same number.
        if (result == null || result.isEmpty()) {
            //通过严格信令号未查询到消费者，开始从信令号段查询
            ConsumeTracer.trace(signal, "Signal-RealDispatcher", "queryConsumers 通过严格信令号未查询到消费者，开始从信令号段查询 msgNo=[" + msgNo + "]");
            int startIndex = 0;
            // SparseIntArray keeps its keys in ascending order, so with overlapping ranges the one
            // with the lowest start wins.
            while (startIndex < signalRanges.size()) {
                int signalStart = signalRanges.keyAt(startIndex);
                int signalEnd = signalRanges.get(signalStart);
                // Both ends are inclusive: with 2000 -> 2099, numbers 2000 and 2099 match, and
                // 2100 does not.
                if (msgNo >= signalStart && msgNo <= signalEnd) {
                    consumers = this.consumers.get(signalStart);
                    if (consumers != null && !consumers.isEmpty()) {
                        result = new LinkedList<>(consumers);
                    }
                    ConsumeTracer.trace(signal, "Signal-RealDispatcher", "queryConsumers 【bingo】通过信令号段查询到消费者 msgNo=[" + msgNo + "], key: " + signalStart + " , 消费者数量: " + (result != null ? result.size() : 0));
                    // The search stops at the first matching range even if its start key has no
                    // consumers, so a later overlapping range is not tried.
                    break;
                }
                startIndex++;
            }

            // Consumers listed exactly on the start number but not range-style are removed here.
            // For example, with range 2000 -> 2099 and msgNo 2050, a non-dropping consumer
            // registered exactly on 2000 does not get the signal.
            if(result != null && !result.isEmpty()){
                ConsumeTracer.trace(signal, "Signal-RealDispatcher", "queryConsumers , 过滤号段注册问题 msgNo=" + msgNo);
                List<SignalConsumer> removeList = new ArrayList<>();
                for(SignalConsumer bean: result){
                    if (bean instanceof BaseSignalConsumer) {
                        BaseSignalConsumer consumer = (BaseSignalConsumer) bean;
                        if(!consumer.shouldDrop()){
                            removeList.add(consumer);
                        }
                    }
                }
                if(!removeList.isEmpty()){
                    result.removeAll(removeList);
                    removeList.clear();
                }

            }

        }

        // Callers can therefore check isEmpty() without a null check.
        return result != null ? result : new ArrayList<>();
    }

    /**
     * Setting false again only restarts caching; signals already waiting stay until the next
     * setReady(true).
     */
    public void setReady(boolean ready) {
        if(PatchProxy.proxy(new Object[]{new Byte(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18943, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }
        this.ready = ready;
        if(ready){
            SignalLogger.debug("Signal-RealDispatcher", "ready [分发器就绪] 开始分发缓存信令");
            if(!cachedSignals.isEmpty()){
                // The cache is copied and cleared before replay, so the loop never walks the list
                // it is changing. Because ready is already true, each replayed signal is
                // dispatched and not cached again.
                List<LiveSignal> pending = new ArrayList<>(cachedSignals);
                cachedSignals.clear();
                for (LiveSignal signal : pending){
                    doDispatchSignal(signal);
                }
            }
        }
    }

    /**
     * Compares the current thread's id with the main looper thread's id.
     */
    private boolean isMainThread(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18944, new Class[0], Boolean.TYPE);
        if(proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * Clears all registrations and ranges; cached signals and monitor registrations are left as
     * they are.
     */
    public void clearConsumers() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18945, new Class[0], Void.TYPE).isSupported){
            return;
        }
        consumers.clear();
        signalRanges.clear();
    }

    /**
     * Returns this so calls can be chained; only classId is read here, when JSON signals are
     * parsed.
     */
    public RealSignalMessageDispatcher setIds(long roomId, long classId){
        this.roomId = roomId;
        this.classId = classId;
        return this;
    }
}
