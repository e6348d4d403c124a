/*
 * Unchecked exception that carries only a message, for signal errors.
 */
package com.syronix.airclass.live.plugin.lcs.exception;

public class SignalException extends RuntimeException {

    public SignalException(String msg) {
        super(msg);
    }

}
