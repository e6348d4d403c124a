package com.baidu.homework.livecommon.baseroom.component.service.registry;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;

import java.io.Closeable;

/** The room's closable interaction components (the native hosts of the component registry). */
public final class ComponentRegistry {
    private ComponentRegistry() {
    }

    /** One component that can be closed when all interactions are closed. */
    public static class ComponentEntry extends ComponentHost.HostInfo {
        public ComponentEntry(Closeable component) {
            this.component = component;
        }
    }
}
