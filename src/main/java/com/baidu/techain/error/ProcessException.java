/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.baidu.techain.error;

public class ProcessException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessException(String msg) {
        super(msg);
    }

}
