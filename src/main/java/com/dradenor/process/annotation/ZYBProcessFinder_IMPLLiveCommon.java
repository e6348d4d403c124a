/*
 * Maps the short names of two process events to their fully qualified class names. Names not in
 * the map give null, letting ActionFinderCollections try the next finder.
 */
package com.dradenor.process.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public final class ZYBProcessFinder_IMPLLiveCommon implements ProcessActionContainer.IActionFinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final HashMap<String, String> annoCaches = new HashMap<>();

    /**
     * The map is static and filled here, so lookups work only after at least one instance has been
     * constructed. Repeated construction rewrites identical entries.
     */
    public ZYBProcessFinder_IMPLLiveCommon() {
        annoCaches.put("ProcessPointData", "com.baidu.homework.livecommon.event.process.ProcessPointData");
        annoCaches.put("StudyFlutterReleaseMethod", "com.baidu.homework.livecommon.event.process.StudyFlutterReleaseMethod");
    }

    @Override
    public String findAction(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 34862, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return annoCaches.get(name);
    }
}
