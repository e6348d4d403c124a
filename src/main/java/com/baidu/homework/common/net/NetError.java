package com.baidu.homework.common.net;

/**
 * A failed request: the {@link ErrorCode} (the server's errNo, or one of the network layer's
 * negative codes) and, as its cause, the underlying failure when there is one.
 */
public class NetError extends Exception {
    private final ErrorCode errorCode;

    public NetError(ErrorCode errorCode, Throwable cause) {
        super(errorCode == null ? null : errorCode.toString(), cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
