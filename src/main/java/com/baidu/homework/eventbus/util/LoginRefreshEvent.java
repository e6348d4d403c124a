package com.baidu.homework.eventbus.util;

/**
 * A coded event of the course pages (see {@link com.baidu.homework.eventbus.core.LoginRefreshEvent}).
 */
public class LoginRefreshEvent<T> extends com.baidu.homework.eventbus.core.LoginRefreshEvent<T> {
    public LoginRefreshEvent(int type) {
        super(type);
    }
}
