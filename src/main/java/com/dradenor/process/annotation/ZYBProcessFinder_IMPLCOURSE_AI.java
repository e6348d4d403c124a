/*
 * Resolves action names for one package by mapping each short name to its fully qualified class
 * name. It returns null for unknown names, so a collection moves on to its next finder.
 */
package com.dradenor.process.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public final class ZYBProcessFinder_IMPLCOURSE_AI implements ProcessActionContainer.IActionFinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so every instance shares it. Each construction puts the same entry again, which
     * leaves the map unchanged.
     */
    private static final HashMap<String, String> annoCaches = new HashMap<>();

    public ZYBProcessFinder_IMPLCOURSE_AI() {
        annoCaches.put("LiveAiRoomRouterJumpHelper", "com.dradenor.course_ai.utils.LiveAiRoomRouterJumpHelper");
    }

    @Override
    public String findAction(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 34861, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return annoCaches.get(name);
    }
}
