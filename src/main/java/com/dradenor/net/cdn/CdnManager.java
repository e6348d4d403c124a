/*
 * Keeps one process-wide holder for the CDN host provider and hooks CDN host fallback into the
 * shared interceptor chain. Creating the singleton registers a callback with InterceptorRegistry.
 * When that callback runs, it reads whichever provider setConfig last stored and, if there is one,
 * appends a CdnHostInterceptor bound to it. The provider sits in a volatile field, so a value set
 * on one thread is seen by the callback on another.
 */
package com.dradenor.net.cdn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.net.cdn.config.CdnConfig;
import com.dradenor.net.cdn.interceptor.CdnHostInterceptor;
import com.dradenor.net.cdn.provider.CdnHostProvider;
import com.dradenor.net.cdn.provider.CdnRulesSource;
import com.dradenor.net.interceptor.InterceptorRegistry;

import java.util.List;

import zyb.okhttp3.Interceptor;

/**
 * CDN管理器
 * 
 */
public class CdnManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 提供一个静态内部类CdnManagerHolder,里面包含一个实例化CdnManager的静态对象instance
     */
    public static class CdnManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when the holder class is first loaded by getInstance, so the registry callback is
         * registered once per process.
         */
        private static final CdnManager INSTANCE = new CdnManager();
    }

    private volatile CdnRulesSource hostProvider;

    private CdnManager() {
        InterceptorRegistry.getInstance()
                .addInterceptor(CdnManager::addInterceptor);
    }

    private static void addInterceptor(List<Interceptor> interceptors) {
        if (PatchProxy.proxy(new Object[]{interceptors}, null, changeQuickRedirect, true, 32071, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        CdnRulesSource hostProvider = getInstance().getHostProvider();
        // No interceptor is added until setConfig has been called; an interceptor already added
        // keeps the provider it was given, so a later setConfig does not change it.
        if (hostProvider != null) {
            interceptors.add(new CdnHostInterceptor(hostProvider));
        }
    }

    public CdnRulesSource getHostProvider() {
        return hostProvider;
    }
    
    public void setConfig(CdnConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 32069, new Class[]{CdnConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call builds a new provider, which starts loading its rules inside its own
        // constructor.
        this.hostProvider = new CdnHostProvider(config);
    }
    
    /**
     * 获取CdnManager单例对象
     *
     * @return CdnManager
     */
    public static CdnManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32070, new Class[0], CdnManager.class);
        if (proxyResult.isSupported) {
            return (CdnManager) proxyResult.result;
        }
        return CdnManagerHolder.INSTANCE;
    }

}
