package com.baidu.homework.eventbus.base;

/**
 * A coded event as the course outline page receives it (see
 * {@link com.baidu.homework.eventbus.core.LoginRefreshEvent}).
 */
public class LoginRefreshEvent<T> extends com.baidu.homework.eventbus.core.LoginRefreshEvent<T> {
    public LoginRefreshEvent(int type) {
        super(type);
    }

    public LoginRefreshEvent(int type, T data) {
        super(type, data);
    }
}
