/*
 * Immutable pair of an error code and a description, either given directly or copied from a
 * platform error at construction.
 */
package com.syronix.common.web;

/** A loading error of a page or of one of its resources. */
public class WebResourceError {
    private final int errorCode;
    private final CharSequence description;

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public WebResourceError(android.webkit.WebResourceError error) {
        // A null platform error gives code 0 and an empty description instead of throwing.
        this(error == null ? 0 : error.getErrorCode(), error == null ? "" : error.getDescription());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }
}
