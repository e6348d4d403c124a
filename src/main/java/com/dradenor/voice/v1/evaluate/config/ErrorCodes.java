package com.dradenor.voice.v1.evaluate.config;

/** Error codes of the evaluation uploaders. */
public final class ErrorCodes {
    /** HTTP: sending audio failed, the request failed, the connection failed. */
    public static final int HTTP_SEND_FAILED = 12;
    public static final int HTTP_REQUEST_FAILED = 13;
    public static final int HTTP_CONNECT_FAILED = 16;
    /** WebSocket: the connection failed, no first heartbeat, heartbeat timed out. */
    public static final int WS_CONNECT_FAILED = 106;
    public static final int WS_NO_HEARTBEAT = 107;
    public static final int WS_HEARTBEAT_TIMEOUT = 108;

    private ErrorCodes() {
    }

    /** Network failures, which a reconnect may cure. */
    public static boolean isRetryable(int code) {
        switch (code) {
            case HTTP_SEND_FAILED:
            case HTTP_REQUEST_FAILED:
            case HTTP_CONNECT_FAILED:
            case WS_CONNECT_FAILED:
            case WS_NO_HEARTBEAT:
            case WS_HEARTBEAT_TIMEOUT:
                return true;
            default:
                return false;
        }
    }
}
