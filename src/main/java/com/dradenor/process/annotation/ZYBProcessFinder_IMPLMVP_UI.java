/*
 * Finder for four process classes, keyed by simple class name. It answers with the fully qualified
 * name, or null when the name is absent.
 */
package com.dradenor.process.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public final class ZYBProcessFinder_IMPLMVP_UI implements ProcessActionContainer.IActionFinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final HashMap<String, String> annoCaches = new HashMap<>();

    /**
     * Filling the static map in the constructor means every instance shares these four entries.
     * Constructing again just overwrites them with the same values.
     */
    public ZYBProcessFinder_IMPLMVP_UI() {
        annoCaches.put("InitFileSuccessNotify", "com.dradenor.yike.mvp.playback.process.InitFileSuccessNotify");
        annoCaches.put("MdtMvpProcessTest", "com.dradenor.yike.mvp.process.MdtMvpProcessTest");
        annoCaches.put("InitFileData", "com.dradenor.yike.mvp.playback.process.InitFileData");
        annoCaches.put("MdtChangeLiveResetData", "com.dradenor.yike.mvp.process.MdtChangeLiveResetData");
    }

    @Override
    public String findAction(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 34863, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A lookup such as "InitFileData" yields
        // com.dradenor.yike.mvp.playback.process.InitFileData, and any other string yields null.
        return annoCaches.get(name);
    }
}
