package com.syronix.action;

import com.baidu.homework.activity.web.WebActionRegistry;
import com.baidu.homework.activity.web.actions.WebAction;

/** The business web actions registered at run time ({@link WebActionRegistry}). */
public final class HybridCorebusActionManager {
    private HybridCorebusActionManager() {
    }

    /** Class name of the action registered under this name, or null. */
    public static String getActionClassName(String action) {
        WebAction instance = WebActionRegistry.getAction(action);
        return instance == null ? null : instance.getClass().getName();
    }
}
