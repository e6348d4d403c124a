package com.syronix.export;

import com.baidu.homework.activity.web.WebActionRegistry;
import com.baidu.homework.activity.web.actions.WebAction;

/** What the hybrid module exports to other modules: the web actions by name. */
public final class ExportManager {
    private static final ExportManager INSTANCE = new ExportManager();

    /** Creates the web action a page calls by name. */
    public interface ActionProvider {
        WebAction createAction(String name);
    }

    private final ActionProvider actionProvider = WebActionRegistry::getAction;

    private ExportManager() {
    }

    public static ExportManager getInstance() {
        return INSTANCE;
    }

    public ActionProvider getActionProvider() {
        return actionProvider;
    }
}
