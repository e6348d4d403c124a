package com.baidu.homework.eventbus.core.event;

/**
 * Posted when the sign-in status changes, with the new status.
 */
public class LoginStatusEvent {
    private final boolean login;

    public LoginStatusEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
