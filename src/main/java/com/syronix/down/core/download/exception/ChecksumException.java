package com.syronix.down.core.download.exception;

import java.io.IOException;

/** A download failure: the finished file could not be verified or placed. */
public class ChecksumException extends IOException {
    public ChecksumException(String message) {
        super(message);
    }
}
