/*
 * Supplies default injector settings for subclasses to override: not ready, so isMvpMode is false
 * too, not restorable, no signal key and no filtering. It also holds the container, the session
 * and stage ids, and the signal names.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注入适配器的默认实现
 */
public class SignalInjectorBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty and is returned directly, so callers see later changes to it. signalName stays
     * null until a subclass sets it, and SignalHub builds its first-flip page signal from that
     * name.
     */
    protected List<String> signalNames = new ArrayList<>();
    protected String signalName;
    protected long sessionId;
    protected long stageId;
    protected ContainerManager container;

    public SignalInjectorBase(ContainerManager containerManager, long sessionId, long stageId) {
        this.container = containerManager;
        this.sessionId = sessionId;
        this.stageId = stageId;
    }

    /**
     * 满足默认要求的Map
     */
    public Map<Integer, Integer> getDefaultMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39425, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Returns a new one-entry map on each call, so a caller can change it without affecting
        // other callers.
        return new HashMap<Integer, Integer>(1) {
            {
                put(-1, 0);
            }
        };
    }

    public boolean isReady() {
        return false;
    }

    /** Whether signals are flipped page by page (the injector knows the lesson's pages). */
    public boolean isMvpMode() {
        return isReady();
    }

    public boolean isRestorable() {
        return false;
    }

    public List<String> getSignalNames() {
        return this.signalNames;
    }

    public String getSignalName() {
        return this.signalName;
    }

    public String getSignalKey(LiveSignal model) {
        return null;
    }

    public boolean filterSignal(LiveSignal model) {
        return false;
    }
}
