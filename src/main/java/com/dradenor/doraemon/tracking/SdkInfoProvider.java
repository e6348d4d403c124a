/*
 * Supplies the tracker with common request parameters, a shared parameter cache and the registered
 * event names. The common parameters are built once, on the first request, by a lazy holder whose
 * supplier reads the app tracker id from the configuration given to the constructor. The cache and
 * the event names are fetched from their singletons on every call. Each method first lets the
 * patch hook return a replacement result; only when it declines does the method's own body run.
 */
package com.dradenor.doraemon.tracking;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.doraemon.stat.EventRegistry;
import com.dradenor.config.ConfigBuilder;
import com.dradenor.tracker.provider.TrackingInfoSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SdkInfoProvider implements TrackingInfoSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConfigBuilder trackerConfig;
    /**
     * A Kotlin Lazy that holds the common-parameter map. LazyKt.lazy uses a synchronized
     * initialiser by default, so concurrent first calls still build the map only once.
     */
    private final Lazy params;

    public SdkInfoProvider(ConfigBuilder trackerConfiguration) {
        Intrinsics.checkNotNullParameter(trackerConfiguration, "trackerConfiguration");
        this.trackerConfig = trackerConfiguration;
        this.params = LazyKt.lazy((Function0) new ParamsSupplier());
    }

    @Override
    public Map<String, String> getCommonParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29467, new Class[0], Map.class);
        return proxy.isSupported ? (Map) proxy.result : buildParams();
    }

    private final Map<String, String> buildParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29466, new Class[0], Map.class);
        // Every call after the first returns the same map, so a tracker id changed in the
        // configuration after that point is not picked up.
        return proxy.isSupported ? (Map) proxy.result : (Map) this.params.getValue();
    }

    /**
     * This is an inner class, not a static one, so that createParams can read the enclosing
     * provider's trackerConfig.
     */
    final class ParamsSupplier extends Lambda implements Function0 {
        public static ChangeQuickRedirect changeQuickRedirect;

        ParamsSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29470, new Class[0], Object.class);
            return proxy.isSupported ? proxy.result : createParams();
        }

        public final Map<String, String> createParams() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29471, new Class[0], Map.class);
            // mapOf with three pairs builds a read-only map with the keys sdkVersion, zpID and
            // sdkType; zpID is read from the configuration at the moment this runs.
            return proxy.isSupported ? (Map) proxy.result : MapsKt.mapOf(TuplesKt.to("sdkVersion", "0.6.26-beta-5"), TuplesKt.to("zpID", SdkInfoProvider.this.trackerConfig.getAppTrackerId()), TuplesKt.to("sdkType", "android"));
        }
    }

    @Override
    public ConcurrentHashMap<String, String> getCache() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29468, new Class[0], ConcurrentHashMap.class);
        // Delegates to the ParamCache singleton on each call rather than holding a cache of its
        // own.
        return proxy.isSupported ? (ConcurrentHashMap) proxy.result : ParamCache.INSTANCE.getCache();
    }

    @Override
    public List<String> getEventNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29469, new Class[0], List.class);
        // Event names are looked up from EventRegistry every time, so names registered later are
        // included.
        return proxy.isSupported ? (List) proxy.result : EventRegistry.INSTANCE.getEventNames();
    }
}
