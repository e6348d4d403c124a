package com.syronix.down.core.download.exception;

import java.io.IOException;

/** A download failure: the partial file does not match what the server resumes. */
public class TempFileException extends IOException {
    public TempFileException(String message) {
        super(message);
    }
}
