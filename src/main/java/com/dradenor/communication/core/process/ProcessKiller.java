/*
 * Ends the current process by calling killProcess on its own pid, unless a patch handles the call
 * instead.
 */
package com.dradenor.communication.core.process;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProcessKiller {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void killCurrentProcess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
