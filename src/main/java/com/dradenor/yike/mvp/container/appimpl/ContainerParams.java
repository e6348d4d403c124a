/*
 * Holds a signal consumer, a JSON payload and a container config together as one object, which can
 * only be built through the static create method.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.appimpl.config.ContainerConfig;
import com.dradenor.yike.mvp.container.consumer.ContainerSignalConsumer;

import org.json.JSONObject;

public class ContainerParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ContainerConfig handler;
    public JSONObject payload;
    public ContainerSignalConsumer consumer;

    /**
     * Stores the three arguments exactly as given, nulls included, with no checks.
     */
    private ContainerParams(ContainerSignalConsumer containerSignalConsumer, JSONObject jSONObject, ContainerConfig containerConfig) {
        this.consumer = containerSignalConsumer;
        this.payload = jSONObject;
        this.handler = containerConfig;
    }

    public static ContainerParams create(ContainerSignalConsumer containerSignalConsumer, JSONObject jSONObject, ContainerConfig containerConfig) {
        // When the proxy result isSupported, its result is returned as the instance; otherwise the
        // private constructor builds a new one from the same arguments.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{containerSignalConsumer, jSONObject, containerConfig}, null, changeQuickRedirect, true, 38755, new Class[]{ContainerSignalConsumer.class, JSONObject.class, ContainerConfig.class}, ContainerParams.class);
        return proxy.isSupported ? (ContainerParams) proxy.result : new ContainerParams(containerSignalConsumer, jSONObject, containerConfig);
    }
}
