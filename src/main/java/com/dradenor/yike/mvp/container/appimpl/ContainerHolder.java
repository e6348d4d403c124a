/*
 * Wraps a ContainerParams object in a container whose status, level and signal callbacks do
 * nothing, so it only carries the injected parameters for callers that read them through
 * getConfig. Instances come only from the static factories because the constructor is private.
 * createChecked forwards to create2, and both, like registerSelf, first let the Robust patch
 * redirect supply a result.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

/**
 * 用于容器交互，用于生成容器预设自定义数据
 *
 */

public class ContainerHolder extends AbsContainer {
    /**
     * Patch redirect consulted by each proxied method here; unless the proxy reports a supported
     * result, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and returned as is by getConfig; no method here replaces it.
     */
    private ContainerParams config; //注入的容器参数

    private ContainerHolder(ContainerManager yikeParent, String containerId, ContainerParams params) {
        super(yikeParent, containerId);
        this.config = params;
    }

    /**
     * 不要让外部直接创建。
     * create a holder in mvp
     */
    public static ContainerHolder create2(ContainerManager yikeParent, String containerId, ContainerParams params) {
        // Static proxy call, so no instance is passed; a supported patch result replaces the new
        // holder.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{yikeParent, containerId, params}, null, changeQuickRedirect, true, 38813, new Class[]{ContainerManager.class, String.class, ContainerParams.class}, ContainerHolder.class);
        if (result.isSupported) {
            return (ContainerHolder) result.result;
        }
        return new ContainerHolder(yikeParent, containerId, params);
    }

    /**
     *  delegates to create2
     */
    public static ContainerHolder createChecked(ContainerManager yikeParent, String containerId, ContainerParams params) {
        // Has its own redirect before create2, so a patch can replace either step on its own.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{yikeParent, containerId, params}, null, changeQuickRedirect, true, 38814, new Class[]{ContainerManager.class, String.class, ContainerParams.class}, ContainerHolder.class);
        if (result.isSupported) {
            return (ContainerHolder) result.result;
        }
        return create2(yikeParent, containerId, params);
    }

    /**
     * Status changes, level events and signals are all ignored; the holder reacts to none of them.
     */
    @Override
    public void onStatusChanged(ContainerStatus status) {

    }

    @Override
    public void onLevelEvent(ContainerLevel level) {

    }

    @Override
    public void onSignal(PptJsAction action, String substep) {

    }

    @Override
    public void registerSelf() {
        // Unless patched, registration is left entirely to the base class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.registerSelf();
    }

    public ContainerParams getConfig() {
        return config;
    }//直接暴露
}
