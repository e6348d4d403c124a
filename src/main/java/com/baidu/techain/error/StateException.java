/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.baidu.techain.error;

public class StateException extends Exception {

    private static final long serialVersionUID = 1L;

    public StateException(String msg) {
        super(msg);
    }

}
