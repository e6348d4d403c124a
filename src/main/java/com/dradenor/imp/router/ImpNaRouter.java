/*
 * Static facade that forwards each call to whichever ImpNaRoute provider ARouter resolves, looking
 * it up afresh on every call instead of caching it. Each method first lets the Robust PatchProxy
 * take over and returns the patched result when supported, then null-checks its arguments and
 * delegates. getUid and getCuid derive from getAppInfo, so they follow the same provider.
 * getAbValue, getUserAgent and openWebPage test the lookup result for null and then fall back to
 * "0", "" or doing nothing.
 */
package com.dradenor.imp.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImpNaRouter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Eager singleton; the ImpNaActions launchers reach the provider through it.
     */
    public static final ImpNaRouter instance;

    private ImpNaRouter() {
    }

    static {
        ImpNaRouter impNaRouter;
        impNaRouter = new ImpNaRouter();
        instance = impNaRouter;
    }

    public final AppInfo getAppInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30753, new Class[0], AppInfo.class);
        if (proxy.isSupported) {
            return (AppInfo) proxy.result;
        }
        // navigation(Class) resolves the provider registered for ImpNaRoute, and the result is
        // cast and used directly.
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        return ((ImpNaRoute) navigation).getAppInfo();
    }

    /**
     * Takes a raw URL string, unlike the JSON-based open methods.
     */
    public final void openUrl(Activity activity, String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, this, changeQuickRedirect, false, 30754, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        ((ImpNaRoute) navigation).openUrl(activity, url);
    }

    /**
     * Hands back the provider's Intent; nothing here starts it, so launching it is up to the
     * caller.
     */
    public final Intent getOpenUrlIntent(Activity activity, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, url}, this, changeQuickRedirect, false, 30755, new Class[]{Activity.class, String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        return ((ImpNaRoute) navigation).getOpenUrlIntent(activity, url);
    }

    /**
     * Returns the provider's isAvailable() result.
     */
    public final boolean isSupported() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30756, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        return ((ImpNaRoute) navigation).isAvailable();
    }

    public final void login(Activity activity, LoginStateCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{activity, loginCallback}, this, changeQuickRedirect, false, 30757, new Class[]{Activity.class, LoginStateCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the callback is null-checked, under the label iLoginCallback; activity goes to the
        // provider as given.
        Intrinsics.checkNotNullParameter(loginCallback, "iLoginCallback");
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        ((ImpNaRoute) navigation).login(activity, loginCallback);
    }

    /**
     * params arrive already built, for example by ImpNaActions.MiniProgramLauncher, and are passed
     * on untouched.
     */
    public final void openMiniProgram(Activity activity, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{activity, params}, this, changeQuickRedirect, false, 30758, new Class[]{Activity.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(params, "params");
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        ((ImpNaRoute) navigation).openMiniProgram(activity, params);
    }

    public final void openCustomerService(Activity activity, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{activity, data}, this, changeQuickRedirect, false, 30759, new Class[]{Activity.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Here and in openFeature and openWebPage, a null data argument is reported under the name
        // params.
        Intrinsics.checkNotNullParameter(data, "params");
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        ((ImpNaRoute) navigation).openCustomerService(activity, data);
    }

    public final void openFeature(Activity activity, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{activity, data}, this, changeQuickRedirect, false, 30760, new Class[]{Activity.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "params");
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        ((ImpNaRoute) navigation).openFeature(activity, data);
    }

    public final long getUid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30761, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Goes through getAppInfo, so if getAppInfo is patched and this method is not, the patched
        // AppInfo supplies the uid.
        return getAppInfo().getUid();
    }

    public final String getCuid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30762, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Same path as getUid, reading cuid from the provider's AppInfo.
        return getAppInfo().getCuid();
    }

    public final String getAbValue(String abKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{abKey}, this, changeQuickRedirect, false, 30763, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Intrinsics.checkNotNullParameter(abKey, "abKey");
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        // With no provider resolved, the A/B lookup answers "0" instead of calling through.
        if (navigation != null) {
            return ((ImpNaRoute) navigation).getAbValue(abKey);
        }
        return "0";
    }

    public final String getUserAgent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30764, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        // Falls back to an empty user agent when no provider is found.
        if (navigation != null) {
            return ((ImpNaRoute) navigation).getUserAgent();
        }
        return "";
    }

    /**
     * JSONException is declared to match ImpNaRoute.openWebPage and passes straight through;
     * ImpNaActions.WebViewLauncher rethrows it unchecked.
     */
    public final void openWebPage(Activity activity, JSONObject data) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, data}, this, changeQuickRedirect, false, 30765, new Class[]{Activity.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "params");
        Object navigation = ARouter.getInstance().navigation(ImpNaRoute.class);
        // Without a provider the call does nothing and the caller gets no signal.
        if (navigation != null) {
            ((ImpNaRoute) navigation).openWebPage(activity, data);
        }
    }
}
