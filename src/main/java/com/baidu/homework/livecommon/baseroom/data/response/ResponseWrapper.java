package com.baidu.homework.livecommon.baseroom.data.response;

/**
 * A room switch's value: whether it is on ({@code status} 1), its code and its parsed data.
 */
public class ResponseWrapper<T> {
    public int status;
    /** The same as {@code status}: 1 when the switch is on. */
    public int enable;
    public int code;
    public T data;
}
