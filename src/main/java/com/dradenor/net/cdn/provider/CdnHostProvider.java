/*
 * Supplies backup host lists from a rule set that starts loading when the provider is constructed.
 * The constructor snapshots isEnabled and starts loading. A loader built from the config reports
 * the rules through a callback, which stores them in a volatile field. getHosts reads that field
 * and returns the list mapped to the given key, or null while disabled, before rules arrive, or
 * when they fail isValidate.
 */
package com.dradenor.net.cdn.provider;

import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.app.init.AppInfoAccessor;
import com.dradenor.net.cdn.bean.CDNBackHostRules;
import com.dradenor.net.cdn.config.CdnConfig;
import com.dradenor.net.cdn.loader.HttpRulesLoader;
import com.dradenor.net.cdn.loader.RulesLoader;

import java.util.List;

import zyb.okhttp3.cronet.O000o;

public class CdnHostProvider implements CdnRulesSource{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否开启CDN功能
     */
    private final boolean enabled;

    public CdnConfig config;
    private volatile CDNBackHostRules rules;

    public CdnHostProvider(CdnConfig config) {
        this.config = config;
        // Read once here, so later changes to the config's isEnabled do not turn the provider on
        // or off.
        this.enabled = config.isEnabled();
        startLoadingRules();
    }

    private void startLoadingRules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        String apiUrl = config.getApiUrl();
        if (TextUtils.isEmpty(apiUrl)) {
            // A missing API URL fails fast outside production; in production loading is skipped
            // and getHosts keeps returning null.
            if (!AppInfoAccessor.isProduction()) {
                throw new IllegalArgumentException("apiUrl must not be null, need impl ICDNConfig:apiUrl() method, default value is: String.format(\"https://cns.example/api/cdn/domainlist?appkey=%s\", appKey())");
            }
            return;
        }
        // On the main thread loading moves to a new thread; on any other thread loadRules runs on
        // the calling thread, inside the constructor.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Thread(CdnHostProvider.this::loadRules).start();
        } else {
            loadRules();
        }
    }

    private void loadRules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        createRulesLoader(config)
                .load(new RulesLoader.RulesLoadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadFinish(CDNBackHostRules rules) {
                        if (PatchProxy.proxy(new Object[]{rules}, this, changeQuickRedirect, false, 32110, new Class[]{CDNBackHostRules.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        O000o.O000000o("NetBackHostProvider onLoadFinish: rules = " + rules);
                        // Replaces the whole rule set in one volatile write, so readers see either
                        // the old object or the new one.
                        CdnHostProvider.this.rules = rules;
                    }
                });
    }

    /**
     * 创建CDN规则加载器
     */
    RulesLoader createRulesLoader(CdnConfig config) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 32108, new Class[]{CdnConfig.class}, RulesLoader.class);
        if (proxyResult.isSupported) {
            return (RulesLoader) proxyResult.result;
        }
        return new HttpRulesLoader(config);
    }

    @Override
    public List<String> getHosts(String host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 32109, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        if (!enabled) {
            return null;
        }
        // Copied to a local so the validity check and the lookup use the same rules object even if
        // a load finishes in between.
        final CDNBackHostRules finalRules = this.rules;
        if (finalRules != null && finalRules.isValidate()) {
            // The map lookup may itself yield null for an unlisted key, which the interceptor
            // treats as having no candidates.
            return finalRules.getRulesMap().get(host);
        } else {
            return null;
        }
    }

    @Override
    public CdnConfig getConfig() {
        return config;
    }
}
