/*
 * Process-wide mutable download status, progress, cache key and version live in static fields, and
 * resetCache puts all four back to zero or the empty string.
 */
package com.dradenor.yike.screen.cache;

import com.meituan.robust.ChangeQuickRedirect;

public class RoomCacheDefaults {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int downloadStatus = 0;
    public static int downloadProgress = 0;
    public static String cacheKey = "";
    public static int cacheVersion = 0;

    public static void resetCache() {
        downloadStatus = 0;
        downloadProgress = 0;
        cacheKey = "";
        cacheVersion = 0;
    }
}
