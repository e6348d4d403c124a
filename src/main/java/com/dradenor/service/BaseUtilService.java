/*
 * Provides the app's IAntispamService. ServiceHolder creates it once through a Kotlin lazy whose
 * initializer is AntispamServiceProvider: an implementation from ServiceRouter is preferred,
 * otherwise a local BaseUtilService wrapping InitApplication's NetworkApi is used.
 * getAntispamService and ServiceHolder.getService both return that single cached instance. The
 * local implementation forwards key, debug-mode and signing requests to the network config, while
 * init and addParams do nothing.
 */
package com.dradenor.service;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.base.NetworkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.baseutil.api.IAntispamService;
import com.dradenor.router.ServiceRouter;

import java.util.List;
import java.util.Map;

public final class BaseUtilService implements IAntispamService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every non-empty method of the local implementation reads from this config.
     */
    private final NetworkApi netConfig;

    private BaseUtilService(NetworkApi net) {
        this.netConfig = net;
    }

    // the service is resolved once, on first access
    private static final Lazy lazyInstance = LazyKt.lazy(AntispamServiceProvider.INSTANCE);

    /**
     * Empty here, like addParams, so calling it has no effect on the local implementation.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Creating the lazy above does not run its provider, so this field is already set when the
     * provider first reads it on the first getService call.
     */
    public static final ServiceHolder factory = new ServiceHolder((DefaultConstructorMarker) null);

    @Override
    public String getRandomKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34871, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String randomKey = netConfig.getRandomKeyFromBaseUtil();
        // Throws if the config returns null, so callers never receive a null key.
        Intrinsics.checkNotNullExpressionValue(randomKey, "mNetConfigImpl.randomKeyFromBaseUtil");
        return randomKey;
    }

    @Override
    public boolean isDebugMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34872, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return netConfig.isDebugMode();
    }

    @Override
    public String getSign(List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 34873, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null list fails here, before the config is called.
        Intrinsics.checkNotNullParameter(list, "params");
        String sign = netConfig.getSignFromBaseUtil(list);
        Intrinsics.checkNotNullExpressionValue(sign, "mNetConfigImpl.getSignFromBaseUtil(params)");
        return sign;
    }

    @Override
    public void addParams(Map<String, String> map) {
    }

    public static final class ServiceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Static entry used by AntispamServiceProvider with factory as the holder. It simply runs
         * createService on that holder.
         */
        public static final IAntispamService resolve(ServiceHolder holder) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{holder}, null, changeQuickRedirect, true, 34878, new Class[]{ServiceHolder.class}, IAntispamService.class);
            if (result.isSupported) {
                return (IAntispamService) result.result;
            }
            return holder.createService();
        }

        private final IAntispamService lookupRouterService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34875, new Class[0], IAntispamService.class);
            if (result.isSupported) {
                return (IAntispamService) result.result;
            }
            // Catching Throwable covers both a thrown lookup and a failed class check, so
            // createService can always fall back.
            try {
                return ServiceRouter.getService(IAntispamService.class);
            } catch (Throwable unused) {
                // no implementation available through the router
                return null;
            }
        }

        private final IAntispamService createService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34876, new Class[0], IAntispamService.class);
            if (result.isSupported) {
                return (IAntispamService) result.result;
            }
            // The router's implementation wins whenever it is non-null; only a null or a caught
            // error leads to the local wrapper.
            IAntispamService service = lookupRouterService();
            if (service == null) {
                // fall back to a local implementation backed by the app's net config
                NetworkApi netConfig = InitApplication.getNetConfig();
                // A null config fails here, not later on the first key or sign request.
                Intrinsics.checkNotNullExpressionValue(netConfig, "InitApplication.getNetConfig()");
                service = new BaseUtilService(netConfig);
            }
            return service;
        }

        public final IAntispamService getService() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34877, new Class[0], IAntispamService.class);
            if (result.isSupported) {
                return (IAntispamService) result.result;
            }
            // The first call runs AntispamServiceProvider and so createService, and later calls
            // return the cached instance. Kotlin's default lazy is synchronized, so concurrent
            // first calls still create it once.
            return (IAntispamService) lazyInstance.getValue();
        }

        private ServiceHolder() {
        }

        /**
         * Lets factory be built through a public constructor; the marker argument is ignored.
         */
        public ServiceHolder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Usual entry point for callers, returning the same lazily created service as
     * ServiceHolder.getService.
     */
    public static final IAntispamService getAntispamService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34874, new Class[0], IAntispamService.class);
        if (result.isSupported) {
            return (IAntispamService) result.result;
        }
        return factory.getService();
    }
}
