/*
 * Stateless Function0 singleton that decides whether the example variant applies: true only when
 * LiveFeatureUtil reports the feature enabled and the application context counts as a large
 * screen. JYCorrectExampleDialog wraps INSTANCE in a lazy, so each dialog evaluates it at most
 * once.
 */
package com.dradenor.yk.camera.wrapper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.LiveFeatureUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ExampleEnabledProvider extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ExampleEnabledProvider INSTANCE = new ExampleEnabledProvider();

    ExampleEnabledProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53334, new Class[0], Object.class);
        return proxy.isSupported ? proxy.result : computeEnabled();
    }

    public final Boolean computeEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53333, new Class[0], Boolean.class);
        // && short-circuits, so the screen check runs only when the feature is enabled. The result
        // is boxed because invoke returns Object.
        return proxy.isSupported ? (Boolean) proxy.result : Boolean.valueOf(LiveFeatureUtil.isFeatureEnabled() && DensityUtil.isLargeScreen((Context) AppContextHolder.getAppContext()));
    }
}
