package com.baidu.homework.eventbus.base.login;

/**
 * The sign-in status change, as the course pages receive it.
 */
public interface LoginStatusEvent {
    boolean isLogin();
}
