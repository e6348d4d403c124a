/*
 * Fallback CdnConfig that leaves CDN host replacement off: it is disabled, has no rules API URL,
 * excludes range requests and gives every host the same sample rate. Only the rules file path and
 * the cache lifetime check the patch hook before computing their values.
 */
package com.dradenor.net.cdn.config;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.app.init.AppInfoAccessor;

import java.io.File;

import zyb.okhttp3.cronet.O00O0OOo;

public class DefaultCdnConfig implements CdnConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getApiUrl() {
        return "";
    }

    @Override
    public String getRulesFilePath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32077, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Context context = AppInfoAccessor.getApplication();
        // Without an application context no path can be built, so the empty string is returned, as
        // the interface documents.
        if (context == null) {
            return "";
        }
        return new File(context.getFilesDir(), O00O0OOo.O000000o(context)  + "_cdn_back_host_rules.json").getAbsolutePath();
    }

    @Override
    public boolean isRangeAllowed() {
        return false;
    }

    @Override
    public float getSampleRate(String host) {
        return 0.01f;
    }

    @Override
    public Long getCacheExpireMillis() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32078, new Class[0], Long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Three days: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, computed as a long.
        return 3 * 24 * 60 * 60 * 1000L;
    }
}
