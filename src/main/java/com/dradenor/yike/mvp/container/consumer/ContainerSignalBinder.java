package com.dradenor.yike.mvp.container.consumer;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.config.CpkContainerConfig;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;

import java.util.Collections;
import java.util.List;

/**
 * Binds one Cocos container to the signals its package declares: batches go to the container
 * named {@code containerName}; when the manager has none by that name yet, the finder makes one.
 */
public class ContainerSignalBinder extends ContainerSignalConsumer {
    private final String containerName;
    private final ContainerFinder finder;
    private final int[] signalTypes;

    public ContainerSignalBinder(ContainerManager container, String containerName, CpkContainerConfig config, ContainerFinder finder) {
        super(container);
        this.containerName = containerName;
        this.finder = finder;
        List<Integer> numbers = config == null ? null : config.signalNoList;
        signalTypes = new int[numbers == null ? 0 : numbers.size()];
        for (int i = 0; i < signalTypes.length; i++) {
            signalTypes[i] = numbers.get(i);
        }
    }

    @Override
    public String getContainerName() {
        return containerName;
    }

    @Override
    public int[] getSignalTypes() {
        return signalTypes;
    }

    @Override
    public void onBatchReceived(List<LiveSignal> messages) {
        ensureContainer();
        super.onBatchReceived(messages);
    }

    /** Hands one status signal (e.g. the page's current state) to the container. */
    public void dispatchStatus(LiveSignal signal) {
        if (signal != null) {
            onBatchReceived(Collections.singletonList(signal));
        }
    }

    private void ensureContainer() {
        if (container == null || finder == null || container.getContainer(containerName) != null) {
            return;
        }
        AbsAppContainer created = finder.findContainer(container, containerName);
        if (created != null) {
            container.addContainer(created);
        }
    }
}
