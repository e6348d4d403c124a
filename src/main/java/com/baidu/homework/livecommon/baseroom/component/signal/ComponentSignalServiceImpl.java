package com.baidu.homework.livecommon.baseroom.component.signal;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's signal service: component services add and remove their signal consumers here, and
 * the room controller that creates it routes them to its signal dispatcher by overriding
 * {@link #registerSignal}/{@link #unregisterSignal}, or the {@link #onHandleSignals}/
 * {@link #onForwardSignals} hooks they hand on to. It follows the room's lifecycle: when the room
 * closes, the consumers still added are removed.
 */
public class ComponentSignalServiceImpl extends AbsComponentService implements ComponentSignalService {
    private final List<BaseSignalConsumer> consumers = new ArrayList<>();

    public ComponentSignalServiceImpl(ComponentHost host) {
        super(host);
    }

    @Override
    public void addConsumer(BaseSignalConsumer consumer) {
        if (consumer != null) {
            consumers.add(consumer);
            registerSignal(consumer);
        }
    }

    @Override
    public void removeConsumer(BaseSignalConsumer consumer) {
        if (consumer != null) {
            consumers.remove(consumer);
            unregisterSignal(consumer);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        for (BaseSignalConsumer consumer : new ArrayList<>(consumers)) {
            removeConsumer(consumer);
        }
    }

    public void registerSignal(BaseSignalConsumer consumer) {
        onHandleSignals(consumer);
    }

    public void unregisterSignal(BaseSignalConsumer consumer) {
        onForwardSignals(consumer);
    }

    /** A consumer was added: its signals are to be delivered to it from now on. */
    public void onHandleSignals(BaseSignalConsumer consumer) {
    }

    /** A consumer was removed. */
    public void onForwardSignals(BaseSignalConsumer consumer) {
    }
}
