package com.baidu.homework.eventbus.core;

/**
 * A coded event: an int code naming what happened (e.g. 10 sign-in changed) and optional data.
 * Posting a bare code sends one of these.
 */
public class LoginRefreshEvent<T> {
    private final int type;
    private T data;

    public LoginRefreshEvent(int type) {
        this(type, null);
    }

    public LoginRefreshEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginRefreshEvent{type=" + type + ", data=" + data + "}";
    }
}
