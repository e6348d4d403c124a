package com.baidu.homework.eventbus.core.events;

/**
 * Posted when the sign-in status changes.
 */
public class StatusEvent {
    private final boolean login;

    public StatusEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
