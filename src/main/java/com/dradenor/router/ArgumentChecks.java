/*
 * Rejects null arguments by throwing an IllegalArgumentException that carries the caller's
 * message.
 */
package com.dradenor.router;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArgumentChecks {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static void checkNotNull(Object object, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{object, errorMessage}, null, changeQuickRedirect, true, 34865, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only null fails; any other value, including an empty string, passes.
        if (object == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

}
