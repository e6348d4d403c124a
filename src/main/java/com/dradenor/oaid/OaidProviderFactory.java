/*
 * Resolves the OaidProvider that callers use. A patch result wins if one applies; otherwise the
 * service registered with ServiceRouter is used. When neither exists, a fallback is built whose
 * fetch always answers with EmptyOaidInfo.
 */
package com.dradenor.oaid;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.router.ServiceRouter;

public class OaidProviderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static OaidProvider getProvider() {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[0], null, changeQuickRedirect, true, 32641, new Class[0], OaidProvider.class);
        // When PatchProxy reports the call as handled, its result replaces the lookup below; every
        // method here opens with the same guard.
        if (proxy.isSupported) {
            return (OaidProvider) proxy.result;
        }
        OaidProvider oaidProvider = ServiceRouter.getService(OaidProvider.class);
        if (oaidProvider != null) {
            return oaidProvider;
        }
        // No registered service, so a fresh fallback is built on each call; nothing is cached.
        return createDefaultProvider();
    }

    private static OaidProvider createDefaultProvider() {
        PatchProxyResult proxy2 = PatchProxy
                .proxy(new Object[0], null, changeQuickRedirect, true, 32642, new Class[0], OaidProvider.class);
        if (proxy2.isSupported) {
            return (OaidProvider) proxy2.result;
        }
        return new OaidProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void init(Context context) {
            }

            @Override
            public void fetchOaid(Context ctx, OaidCallback callback) {
                if (PatchProxy
                        .proxy(new Object[]{ctx, callback}, this, changeQuickRedirect, false, 32643, new Class[]{Context.class, OaidCallback.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                // The fallback answers synchronously on the caller's thread, before fetchOaid
                // returns, so callers must not assume the callback runs later.
                callback.onComplete(new EmptyOaidInfo());
            }
        };
    }
}
