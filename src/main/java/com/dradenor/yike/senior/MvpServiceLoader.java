/*
 * Switches off the MVP service through the shared service registry; the static loaded flag makes
 * every call after the first successful one return early.
 */
package com.dradenor.yike.senior;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpService;

public class MvpServiceLoader {
    public static boolean loaded;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void load() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 52118, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loaded){
            return;
        }
        ServiceManager.getInstance().getService(IMvpService.class).closeMvp();
        // Set only after closeMvp returns, so a call that throws leaves the flag false and a later
        // load tries again.
        loaded = true;

    }
}
