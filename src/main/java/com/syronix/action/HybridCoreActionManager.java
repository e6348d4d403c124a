package com.syronix.action;

import com.dradenor.annotation.FeActionFinder;

/** The core web actions: those a class declares with {@code @FeAction}. */
public final class HybridCoreActionManager {
    private HybridCoreActionManager() {
    }

    /** Class name of the core action with this name, or null. */
    public static String getActionClassName(String action) {
        return FeActionFinder.findAction(action);
    }
}
