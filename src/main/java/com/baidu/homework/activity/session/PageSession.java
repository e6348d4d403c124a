package com.baidu.homework.activity.session;

import java.util.UUID;

/**
 * The current page session: an id and start time that page events carry.
 */
public final class PageSession {
    private static final PageSession INSTANCE = new PageSession();

    private String sessionId = UUID.randomUUID().toString();
    private long startTime = System.currentTimeMillis();

    private PageSession() {
    }

    public static PageSession getInstance() {
        return INSTANCE;
    }

    /** Starts a new session (a new page flow). */
    public synchronized void renew() {
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
    }

    /** Key/value pairs of the session for event parameters. */
    public synchronized String[] getSessionParams() {
        return new String[]{"sessionId", sessionId, "sessionStart", String.valueOf(startTime)};
    }
}
