/*
 * Receives the result of the user's own off-list stream change and only logs its code and message,
 * after a Robust patch gets the first chance at the call.
 */
package com.dradenor.yike.mvp.ssr.service.stream;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.stream.callback.StreamUpdateCallback;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;

public class TopSwitchOffStreamCallback implements StreamUpdateCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only code in this package can create it.
     */
    TopSwitchOffStreamCallback() {
    }

    @Override
    public void onResult(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 50118, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SsrLogger.logError("cs-ssrMain", "【自己】下榜流媒体回调 " + code + " , " + message);
    }
}
