/*
 * Singleton front end for signal dispatch: startLcs records the session and the course and lesson
 * ids, then starts the long connection with a callback whose message batches enter
 * dispatchJsonSignals with source 1. Batches from that source are first handed raw to the pack
 * listeners and, unless consumption is paused, passed on to the superclass dispatch. isFiltered
 * then drops any signal whose pack id is at or below startPackId, and otherwise defers to
 * InterceptorManager with the room id and the IDC-change flag as extras. Configuration methods
 * return this for chaining, and clearConsumers resets shared state, interceptors, caches and the
 * connection sender together.
 */
package com.syronix.airclass.live.plugin.lcs.dispatcher;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.LcsListener;
import com.syronix.airclass.live.plugin.lcs.cache.DelayedSignalCache;
import com.syronix.airclass.live.plugin.lcs.support.InterceptorManager;
import com.syronix.airclass.live.plugin.lcs.interceptor.InterceptorRegistry;
import com.syronix.airclass.live.plugin.lcs.interceptor.SignalInterceptor;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.connect.LcsCallbacks;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.common.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息分发器，单例
 */
public final class SignalMessageDispatcher extends RealSignalMessageDispatcher {

    private static final Logger logger = SignalLogger.logger;

    /**
     * Enabling turns InterceptorManager on; disabling clears it, which is also what clearConsumers
     * does on teardown.
     */
    public SignalMessageDispatcher setFilterEnabled(boolean enabled) {
        if (enabled) {
            InterceptorManager.getInstance().enable();
        } else {
            InterceptorManager.getInstance().clear();
        }
        return this;
    }

    /**
     * Disabling empties the interceptor registry, so interceptors added through addInterceptor
     * must be added again after re-enabling.
     */
    public SignalMessageDispatcher setInterceptorEnabled(boolean enabled) {
        if (enabled) {
            InterceptorRegistry.getInstance().getRegistry();
        } else {
            //同样清理掉
            InterceptorRegistry.getInstance().clearInterceptors();
        }
        return this;
    }

    /**
     * The registry ignores null and an interceptor that is already present.
     */
    public SignalMessageDispatcher addInterceptor(SignalInterceptor interceptor) {
        InterceptorRegistry.getInstance().addInterceptor(interceptor);
        return this;
    }

    /**
     * These listeners go to the connection sender, not to packListeners; the LcsListener overload
     * below keeps its own list.
     */
    public SignalMessageDispatcher addListener(SignalListener listener) {
        ConfigFlags.LcsSender.addListener(listener);
        return this;
    }

    /** Whether the room's long connection is used. */
    public SignalMessageDispatcher setEnabled(boolean enabled) {
        // Keeps the current full-Rust-service setting and changes only the enabled flag.
        ConfigFlags.LcsSender.updateFlags(enabled, ConfigFlags.LcsSender.isFullRustService());
        return this;
    }

    /**
     * While paused, the long connection's batches go only to the listeners (a recorded room's
     * queue, which hands each signal back through dispatchSignal when the playback clock reaches it).
     */
    public void setPauseSignalConsume(boolean pause) {
        pauseSignalConsume = pause;
    }

    /** Signals of packs up to this id were already recovered, so they are filtered out. */
    public void updateStartPackId(long packId) {
        startPackId = packId;
    }

    /** Told of every signal pack that arrives, and of each batch the long connection delivers. */
    public SignalMessageDispatcher addListener(LcsListener listener) {
        // Null and already present listeners are skipped, so each listener is notified once per
        // event.
        if (listener != null && !packListeners.contains(listener)) {
            packListeners.add(listener);
        }
        return this;
    }

    /**
     * A batch from the long connection (from 1) goes first to the listeners as it arrived, then is
     * dispatched unless consumption is paused.
     */
    @Override
    public void dispatchJsonSignals(List<String> signals, int from) {
        // Only source 1, the long-connection callback, is observed and pausable; signals from any
        // other source go straight to the superclass.
        if (from == 1) {
            for (LcsListener listener : packListeners) {
                listener.onSignals(RustSignalType.LCS_OLD, signals);
            }
            // Pausing only skips dispatch; the listeners above have already seen the batch.
            if (pauseSignalConsume) {
                return;
            }
        }
        super.dispatchJsonSignals(signals, from);
    }

    public void setNewLcs(boolean newLcs) {
        ConfigFlags.LcsSender.setNewLcs(newLcs);
    }

    public void setSessionId(long sessionId) {
        ConfigFlags.LcsSender.setSessionId(sessionId);
    }

    /**
     * Taken from the holder class, so every caller shares the one instance.
     */
    private static SignalMessageDispatcher instance = InstanceHolder.instance;

    public static SignalMessageDispatcher getInstance() {
        return instance;
    }

    /** The dispatcher, under the name the container pages use. */
    public static SignalMessageDispatcher isMainThread() {
        return getInstance();
    }

    /** While suppressed, arriving signals are held back (as paused consumption). */
    public void setSuppressed(boolean suppressed) {
        setPauseSignalConsume(suppressed);
    }

    public SignalMessageDispatcher addSignalListener(SignalListener listener) {
        return addListener(listener);
    }

    public void dispatch(LiveSignal signal) {
        dispatchSignal(signal);
    }

    public static class InstanceHolder {
        private static SignalMessageDispatcher instance = new SignalMessageDispatcher();
    }

    /**
     * Private so only the holder creates it; the dispatcher is marked ready at once.
     */
    private SignalMessageDispatcher() {
        setReady(true);
    }

    /**
     * 长连接IDC是否已切换
     */
    private boolean idcChanged = false;

    /**
     * Bridges the connection to dispatch: message batches are tagged source 1 so
     * dispatchJsonSignals treats them as long-connection traffic, and IDC changes are kept for the
     * extras handed to interceptors.
     */
    private LcsCallbacks.MessageCallback callback = new LcsCallbacks.MessageCallback() {
        @Override
        public void onMessages(List<String> messages) {
            SignalLogger.debug("Signal-Dispatcher", "LcsSignalMessageCallback.");
            dispatchJsonSignals(messages, 1);
        }

        @Override
        public void onIdcChanged(boolean isChanged) {
            idcChanged = isChanged;

        }
    };

    /**
     * @param session ConnectInfo
     */
    public void startLcs(ConnectInfo session) {
        // The session must be set before signals are filtered, since isFiltered reads its room id.
        this.session = session;
        SignalLogger.debug("Signal-Dispatcher", "startLcs : " + session.toJsonString());
        setIds(session.courseId, session.lessonId);
        SignalLogger.debug("Signal-Dispatcher", "startTravel 是否使用Rust长连接isNewLcs:" + ConfigFlags.LcsSender.isNewLcs());
        ConfigFlags.LcsSender.start(session, callback);
    }


    /**
     * 优先处理内部注册拦截处理，主要用于基本全局默认处理判断
     *
     * @param liveSignal 消息
     * @return 是否过滤
     */
    @Override
    public boolean isFiltered(LiveSignal liveSignal) {
        // Listeners hear of every pack, including packs that are filtered out just below.
        for (LcsListener listener : packListeners) {
            listener.onPackReceived(liveSignal.packageId, false);
        }
        // With startPackId 120, a signal from pack 120 is dropped and one from pack 121 passes; a
        // startPackId or packageId of 0 skips this check.
        if (startPackId > 0 && liveSignal.packageId > 0 && liveSignal.packageId <= startPackId) {
            return true;
        }
        // The shared extras map is overwritten with the current room and IDC flag on each call,
        // then handed to InterceptorManager.
        extras.put("room_id", session.liveRoomId);
        extras.put("isChangedIdc", idcChanged);
        return InterceptorManager.getInstance().isFiltered(liveSignal, extras);
    }

    public void reportEvent(int scene, boolean success, String data) {
        // Delegates to DelayedSignalCache, which clearConsumers also clears.
        DelayedSignalCache.getInstance().report(scene, success, data);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Lifecycle end runs the superclass teardown and then the full reset below.
        super.onDestroy(owner);
        clearConsumers();
    }

    //主动清除
    @Override
    public void clearConsumers() {
        // Resets this class's state too, so a later startLcs begins with no pack floor, no pause,
        // no pack listeners and no interceptors.
        super.clearConsumers();
        idcChanged = false;
        extras.clear();
        //清除拦截处理器
        InterceptorManager.getInstance().clear();
        InterceptorRegistry.getInstance().clearInterceptors();
        DelayedSignalCache.getInstance().clear();
        // Releases the connection sender after the caches are cleared.
        ConfigFlags.LcsSender.release();
        packListeners.clear();
        startPackId = 0;
        pauseSignalConsume = false;
    }

    private ConnectInfo session;
    private long startPackId;
    /**
     * Read on each batch in dispatchJsonSignals; volatile makes a write from another thread
     * visible there.
     */
    private volatile boolean pauseSignalConsume;
    /**
     * Copy-on-write, so listeners can be iterated while others are added or the list is cleared.
     */
    private final List<LcsListener> packListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Map<String, Object> extras = new HashMap<>(4);

}
