/*
 * Records whether a listen request was accepted or rejected for each pair of lesson id and second
 * id. The flags are booleans in KeyValueStore. accept and reject write true under a key from
 * buildAcceptKey or buildRejectKey, and isAccepted and isRejected read the same keys back, so
 * writer and reader must pass the same two ids in the same order. The two flags live under
 * separate keys, so both can be true at once. No method here writes false or removes a key.
 */
package com.dradenor.yike.mvp.ssr.control;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;

public class ListenPermissionStore {
    /**
     * Hook checked at the start of every method. When it is non-null and PatchProxy reports
     * isSupported, the proxy's result (or nothing, for void methods) is used instead of the
     * method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isRejected(long lessonId, long courseId) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId)}, null, patchRedirect, true, 50146, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // For a pair that was never written, the result is whatever KeyValueStore.getBoolean
        // returns for an absent key.
        return KeyValueStore.getBoolean(buildRejectKey(lessonId, courseId));
    }

    public static void reject(long lessonId, long courseId) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId)}, null, patchRedirect, true, 50147, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            KeyValueStore.putBoolean(buildRejectKey(lessonId, courseId), true);
        }
    }

    public static boolean isAccepted(long lessonId, long courseId) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId)}, null, patchRedirect, true, 50148, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return KeyValueStore.getBoolean(buildAcceptKey(lessonId, courseId));
    }

    public static void accept(long lessonId, long courseId) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId)}, null, patchRedirect, true, 50149, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            KeyValueStore.putBoolean(buildAcceptKey(lessonId, courseId), true);
        }
    }

    private static String buildRejectKey(long lessonId, long courseId) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId)}, null, patchRedirect, true, 50150, new Class[]{Long.TYPE, Long.TYPE}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Ids are joined in argument order, so lessonId 12 and courseId 34 give
        // "ssr_reject_listen_#_12_34". Swapping them gives a different key.
        return "ssr_reject_listen_#_" + lessonId + "_" + courseId;
    }

    private static String buildAcceptKey(long lessonId, long roomId) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(roomId)}, null, patchRedirect, true, 50151, new Class[]{Long.TYPE, Long.TYPE}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Same layout as the reject key with a different prefix, so lessonId 12 and second id 34
        // give "ssr_accept_listen_#_12_34".
        return "ssr_accept_listen_#_" + lessonId + "_" + roomId;
    }
}
