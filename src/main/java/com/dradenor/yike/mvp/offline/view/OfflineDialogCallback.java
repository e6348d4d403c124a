package com.dradenor.yike.mvp.offline.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Callback for the two offline dialog buttons. Defaults (also as DefaultImpls) holds the static helper for calling
 * setRightBtn with its argument omitted.
 */
public interface OfflineDialogCallback {
    void resetButtons();

    void setLeftBtn(boolean enabled);

    void setRightBtn(boolean enabled);

    public final class Defaults {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Default-argument helper: bit 0 of the mask means "enabled" was omitted and falls back to false.
        public static void setRightBtn$default(OfflineDialogCallback callback, boolean enabled, int defaultMask, Object superHandle) {
            if (PatchProxy.proxy(new Object[]{callback, new Byte(enabled ? (byte) 1 : (byte) 0), new Integer(defaultMask), superHandle}, null, changeQuickRedirect, true, 42093, new Class[]{OfflineDialogCallback.class, Boolean.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // superHandle must be null. Any other value throws instead of dispatching to the
            // callback.
            if (superHandle == null) {
                if ((defaultMask & 1) != 0) {
                    enabled = false;
                }
                callback.setRightBtn(enabled);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setRightBtn");
        }
    }

    final class DefaultImpls {
        public static void setRightBtn$default(OfflineDialogCallback callback, boolean enabled, int defaultMask, Object superHandle) {
            Defaults.setRightBtn$default(callback, enabled, defaultMask, superHandle);
        }
    }
}
