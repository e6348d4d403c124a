package com.syronix.airclass.live.h5;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.plugin.H5PluginController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects the room's signals with the H5 courseware. Consumers that serve H5 pages register here
 * by signal number; a signal that has such consumers is handed to them and, when the callback
 * claims it, kept from the native consumers.
 */
public class H5Bridge {

    /** Asked after the H5 consumers ran; true keeps the signal from the native consumers. */
    public interface SignalCallback {
        boolean onSignal(LiveSignal liveSignal);
    }

    private static final H5Bridge INSTANCE = new H5Bridge();
    private static final Map<Integer, List<BaseSignalConsumer>> H5_CONSUMERS = new HashMap<>();

    private long nodeId;
    private String nodeName;
    private String classCommonData;
    private boolean bound;
    private boolean loadFailed;
    private WeakReference<H5PluginController> controllerRef;

    public static H5Bridge getInstance() {
        return INSTANCE;
    }

    /** Registers an H5 consumer for one signal number; a consumer is kept once per number. */
    public static synchronized void dispatch(int signalType, BaseSignalConsumer consumer) {
        if (consumer == null) {
            return;
        }
        List<BaseSignalConsumer> list = H5_CONSUMERS.get(signalType);
        if (list == null) {
            list = new ArrayList<>();
            H5_CONSUMERS.put(signalType, list);
        }
        if (!list.contains(consumer)) {
            list.add(consumer);
        }
    }

    public void bindRoom(long nodeId, String nodeName, String classCommonData) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.classCommonData = classCommonData;
        this.bound = true;
        this.loadFailed = false;
    }

    /** Forgets the room and every H5 consumer registered for it. */
    public void unbindRoom() {
        bound = false;
        controllerRef = null;
        synchronized (H5Bridge.class) {
            H5_CONSUMERS.clear();
        }
    }

    public String getClassCommonData() {
        return classCommonData;
    }

    /** Set when the courseware failed to load; H5 consumers then get no signals. */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public H5PluginController getController() {
        return controllerRef == null ? null : controllerRef.get();
    }

    /**
     * Hands the signal to the H5 consumers of its number. Returns true only when there were such
     * consumers and the callback claims the signal.
     */
    public boolean handleSignal(WeakReference<H5PluginController> controller, LiveSignal signal, long courseId,
                                long lessonId, long classId, SignalCallback callback) {
        controllerRef = controller;
        if (signal == null || loadFailed) {
            return false;
        }
        List<BaseSignalConsumer> consumers;
        synchronized (H5Bridge.class) {
            List<BaseSignalConsumer> list = H5_CONSUMERS.get(signal.sign_no);
            consumers = list == null ? null : new ArrayList<>(list);
        }
        if (consumers == null || consumers.isEmpty()) {
            return false;
        }
        for (BaseSignalConsumer consumer : consumers) {
            consumer.onSignal(signal, signal.sign_no);
        }
        return callback != null && callback.onSignal(signal);
    }
}
