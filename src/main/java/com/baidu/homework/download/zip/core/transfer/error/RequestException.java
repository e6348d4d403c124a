/*
 * Checked exception reporting a failed connection and its HTTP code, or -1.
 */
package com.baidu.homework.download.zip.core.transfer.error;

public class RequestException extends Exception {
    public RequestException() {
    }

    public RequestException(String message) {
        super(message);
    }
}
