/*
 * Carries the settings of one request: its method, extra headers and the class its result parses
 * into. It also holds the two callbacks that deliverResponse and deliverError forward to. Each
 * deliver method does nothing when its callback is null, so a result or error with no listener is
 * dropped silently.
 */
package com.baidu.homework.common.net.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Options of one network request: method, extra headers and the callbacks receiving the parsed
 * result of type T or the failure.
 */
public class RequestOption<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /**
     * Requests default to POST (1); set METHOD_GET (0) to send a GET. The no-arg constructor
     * leaves resultClass and both listeners null.
     */
    public int method = METHOD_POST;
    public Class<T> resultClass;
    public final Map<String, String> headers = new HashMap<>();
    public Listener<T> listener;
    public ErrorListener errorListener;
    public RequestOption() {
    }

    public RequestOption(Class<T> resultClass, Listener<T> listener, ErrorListener errorListener) {
        this.resultClass = resultClass;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Calls the listener on the current thread, exactly as invoked.
     */
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void deliverError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }
}
