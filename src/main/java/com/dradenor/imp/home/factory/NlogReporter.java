/*
 * Sends an analytics event with string parameters to the logging service that ServiceRouter looks
 * up. When no service is registered, the event is dropped. The call is first offered to
 * PatchProxy, which can replace the whole body and return early.
 */
package com.dradenor.imp.home.factory;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.nlog.api.IDeprecatedNlogService;
import com.dradenor.router.ServiceRouter;

import java.util.Arrays;

public final class NlogReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final NlogReporter INSTANCE = new NlogReporter();

    private NlogReporter() {
    }

    public static final void reportEvent(String eventName, String... params) {
        if (PatchProxy.proxy(new Object[]{eventName, params}, null, changeQuickRedirect, true, 30390, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A null event name or params array throws here, before any service lookup.
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(params, "params");
        IDeprecatedNlogService nlogService = ServiceRouter.getService(IDeprecatedNlogService.class);
        // With no registered service the event is silently dropped and no error is raised.
        if (nlogService != null) {
            // Passes a copy of the varargs array, so later changes the caller makes to its array
            // do not reach the service.
            nlogService.logEvent(eventName, 100, Arrays.copyOf(params, params.length));
        }
    }
}
