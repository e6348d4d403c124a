/*
 * Collects a tracker id, an online and a test URL template and a set of tuning flags, then
 * resolves one config URL from them. Setters return the same builder so calls chain. build() picks
 * the test or online template by useTestUrl, fills it with the tracker id and stores the result on
 * the builder itself rather than returning a new object. getResolvedUrl() gives an empty string
 * until build() has run.
 */
package com.dradenor.config;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;

/**
 * 配置构建器
 */
public final class ConfigBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String appTrackerId;
    private final String onlineConfigBaseUrl;
    private final String testConfigBaseUrl;
    /**
     * Set to "" in the constructor and overwritten by each build(), so it reflects the useTestUrl
     * value at the last build, not the current one.
     */
    private String resolvedUrl;
    private boolean cacheEnabled;
    private boolean retryEnabled;
    private boolean strictMode;

    private int cacheTimeout = 120;
    private int pollInterval = 60;
    private boolean useTestUrl;
    private boolean forceRefresh;
    private int maxRetries = 3;
    private int connectTimeout = 30;
    private int readTimeout = 10;
    private boolean debugEnabled;
    private boolean verbose;
    private boolean logEnabled;

    /**
     * A null argument throws here through Intrinsics; empty strings pass and are only rejected
     * later by build().
     */
    public ConfigBuilder(String appTrackerId, String onlineConfigBaseUrl, String testConfigBaseUrl) {
        Intrinsics.checkParameterIsNotNull(appTrackerId, "appTrackerId");
        Intrinsics.checkParameterIsNotNull(onlineConfigBaseUrl, "onlineConfigBaseUrl");
        Intrinsics.checkParameterIsNotNull(testConfigBaseUrl, "testConfigBaseUrl");
        this.appTrackerId = appTrackerId;
        this.onlineConfigBaseUrl = onlineConfigBaseUrl;
        this.testConfigBaseUrl = testConfigBaseUrl;
        this.resolvedUrl = "";
    }

    public final boolean isForceRefresh() { return this.forceRefresh; }
    public final boolean isCacheEnabled() { return this.cacheEnabled; }
    public final boolean isRetryEnabled() { return this.retryEnabled; }

    public final ConfigBuilder setVerbose(boolean v) { this.verbose = v; return this; }
    public final ConfigBuilder setLogEnabled(boolean enabled) { this.logEnabled = enabled; return this; }
    public final ConfigBuilder setCacheTimeout(int seconds) { this.cacheTimeout = seconds; return this; }
    public final ConfigBuilder setUseTestUrl(boolean v) { this.useTestUrl = v; return this; }
    public final ConfigBuilder setStrictMode(boolean enabled) { this.strictMode = enabled; return this; }

    /**
     * 用 appTrackerId 填充测试或线上的配置地址模板
     */
    public final ConfigBuilder build() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32294,
                new Class[0], ConfigBuilder.class);
        if (result.isSupported) {
            return (ConfigBuilder) result.result;
        }
        // Both templates must be non-empty even though only one is used, so an empty test template
        // fails the build even when useTestUrl is false.
        if (TextUtils.isEmpty(testConfigBaseUrl) || TextUtils.isEmpty(onlineConfigBaseUrl)) {
            throw new IllegalArgumentException("testConfigBaseUrl and onlineConfigBaseUrl can't be empty");
        }
        String format;
        // Example: with useTestUrl true, template "cfg_%s_test" and appTrackerId "a1",
        // String.format gives "cfg_a1_test". A template with no specifier comes back unchanged,
        // since extra arguments are ignored, and a malformed specifier throws
        // IllegalFormatException.
        if (this.useTestUrl) {
            StringCompanionObject companion = StringCompanionObject.INSTANCE;
            format = this.testConfigBaseUrl;
            // The tracker id is the only format argument, so a template with two specifiers throws
            // MissingFormatArgumentException.
            Object[] objArr = new Object[]{this.appTrackerId};
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            format = String.format(format, Arrays.copyOf(copyOf, copyOf.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        } else {
            StringCompanionObject companion2 = StringCompanionObject.INSTANCE;
            format = this.onlineConfigBaseUrl;
            Object[] objArr = new Object[]{this.appTrackerId};
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            format = String.format(format, Arrays.copyOf(copyOf, copyOf.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        }
        this.resolvedUrl = format;
        return this;
    }

    public final String getAppTrackerId() {
        return this.appTrackerId;
    }

    public final String getResolvedUrl() {
        return this.resolvedUrl;
    }

    public final boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public final boolean isStrictMode() {
        return this.strictMode;
    }
}
