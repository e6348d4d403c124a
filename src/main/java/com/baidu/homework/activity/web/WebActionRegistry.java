package com.baidu.homework.activity.web;

import com.baidu.homework.activity.web.actions.WebAction;
import com.dradenor.annotation.FeActionFinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web actions by the name a page calls them: those registered here, then every
 * {@code @FeAction} class of the build. Each lookup gives a new action instance.
 */
public final class WebActionRegistry {
    private static final Map<String, Class<? extends WebAction>> REGISTERED = new ConcurrentHashMap<>();

    private WebActionRegistry() {
    }

    public static void register(String name, Class<? extends WebAction> action) {
        REGISTERED.put(name, action);
    }

    public static boolean hasAction(String name) {
        if (name == null) {
            return false;
        }
        if (REGISTERED.containsKey(name)) {
            return true;
        }
        Class<?> found = FeActionFinder.findActionClass(name);
        return found != null && WebAction.class.isAssignableFrom(found);
    }

    /** A new instance of the action, or null when no action has that name. */
    public static WebAction getAction(String name) {
        if (name == null) {
            return null;
        }
        Class<? extends WebAction> registered = REGISTERED.get(name);
        if (registered != null) {
            try {
                return registered.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        Object action = FeActionFinder.newAction(name);
        return action instanceof WebAction ? (WebAction) action : null;
    }
}
