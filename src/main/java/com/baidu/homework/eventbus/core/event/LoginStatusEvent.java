package com.baidu.homework.eventbus.core.event;

/**
 * Posted when the sign-in status changes, with the new status.
 */
public class LoginStatusEvent implements com.baidu.homework.eventbus.base.login.LoginStatusEvent {
    private final boolean login;

    public LoginStatusEvent(boolean login) {
        this.login = login;
    }

    @Override
    public boolean isLogin() {
        return login;
    }
}
