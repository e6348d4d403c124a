/*
 * Supplies the CDN settings that CdnConfig.setEnabled hands to the CDN manager: an on/off flag
 * fixed when the object is built, the endpoint for the domain list, a sampling rate for each event
 * and the cache path of the host rules file. Each overriding method except isRangeAllowed first
 * asks the Robust PatchProxy whether a hot patch replaces it, and returns the patched value when
 * one does.
 */
package com.baidu.homework.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.dradenor.app.init.AppInfoAccessor;
import com.dradenor.net.cdn.config.DefaultCdnConfig;

/**
 * CDN 配置回调
 */
public final class CdnCallback extends DefaultCdnConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once per instance; CdnConfig.setEnabled builds a new CdnCallback on every call instead
     * of changing this value.
     */
    final boolean enabledFlag;

    CdnCallback(boolean enabled) {
        enabledFlag = enabled;
    }

    @Override
    public boolean isEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4824, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (AppInfoAccessor.isProduction()) return enabledFlag;
        return enabledFlag;
    }

    @Override
    public String getApiUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4825, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // The domain list is requested for the app key that AppContextHolder returns at call time.
        // Served by the API host setting (AppHost), like every other endpoint of the app.
        return String.format("%s/api/cdn/domainlist?appkey=%s", new Object[]{AppHost.getHost(), AppContextHolder.getAppKey()});
    }

    @Override
    public float getSampleRate(String event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4826, new Class[]{String.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }

        // Request failures are always reported. Any other event name, including null (calling
        // equals on the literal is null-safe), is sampled at 0.01f, about 1 event in 100.
        if ("cdn_request_fail".equals(event)) {
            return 1.0f;
        }

        return 0.01f;
    }

    @Override
    public String getRulesFilePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4827, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the path from the CdnConfig singleton, which returns an empty string while no
        // Application is available.
        return CdnConfig.instance.getHostRulesPath();
    }

    @Override
    public boolean isRangeAllowed() {
        // This method has no patch guard, so a hot patch cannot change its answer.
        return true;
    }
}
