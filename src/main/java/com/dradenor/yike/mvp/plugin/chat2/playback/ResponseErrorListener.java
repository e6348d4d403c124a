/*
 * Error callback for the per-minute chat requests: it only checks that the NetError is not null
 * and otherwise ignores the failure, so the minute stays out of the plugin's cache.
 */
package com.dradenor.yike.mvp.plugin.chat2.playback;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResponseErrorListener extends NetRequest.ErrorListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    ResponseErrorListener() {
        super();
    }

    @Override
    public void onErrorResponse(NetError e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 44282, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null error makes this throw a NullPointerException; a non-null one has no further
        // effect.
        Intrinsics.checkNotNullParameter(e, "e");
    }
}
