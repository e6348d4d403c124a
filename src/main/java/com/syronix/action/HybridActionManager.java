package com.syronix.action;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeActionFinder;

/**
 * Finds the web action a page calls by name: the action whose {@code @FeAction} carries that name,
 * as a new instance for each call.
 */
public final class HybridActionManager {
    private static final HybridActionManager INSTANCE = new HybridActionManager();

    private HybridActionManager() {
    }

    public static HybridActionManager getInstance() {
        return INSTANCE;
    }

    /** The action named {@code name} for a call from this web view (may be null), or null when none. */
    public WebAction getWebAction(HybridWebView webView, String name) {
        Object action = FeActionFinder.newAction(name);
        return action instanceof WebAction ? (WebAction) action : null;
    }
}
