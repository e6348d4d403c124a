package com.syronix.down.core.download.exception;

import java.io.IOException;

/** A download failure: the server could not be reached or refused the request. */
public class RequestFailedException extends IOException {
    public RequestFailedException(String message) {
        super(message);
    }
}
