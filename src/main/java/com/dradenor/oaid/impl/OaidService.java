/*
 * Static entry point for this package: hands out one shared OaidProviderProxy and forwards
 * certificate saves to OaidCertUtil.
 */
package com.dradenor.oaid.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.services.PayListStatus;
import com.syronix.services.ServiceLoggers;
import com.dradenor.oaid.OaidProvider;

public class OaidService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static OaidProvider getProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32668, new Class[0], OaidProvider.class);
        // ProviderHolder is only initialized on first access here, so its logger and proxy are
        // built lazily and exactly once. JVM class initialization makes that thread-safe.
        return proxy.isSupported ? (OaidProvider) proxy.result : ProviderHolder.proxy;
    }

    public static class ProviderHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PayListStatus logger = ServiceLoggers.getLogger();
        /**
         * The proxy is built from the ServiceLoggers dispatcher and the same logger held above.
         */
        private static final OaidProviderProxy proxy = new OaidProviderProxy(ServiceLoggers.getDispatcher(), logger);
    }

    public static void saveCert(String cert) {
        if (PatchProxy.proxy(new Object[]{cert}, null, changeQuickRedirect, true, 32670, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        OaidCertUtil.saveCert(cert);
    }
}
