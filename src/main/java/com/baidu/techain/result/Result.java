package com.baidu.techain.result;

import com.baidu.techain.status.ErrorInfo;

/**
 * A simple Result<T> class holding either a value or error information.
 * A value of this type will contain either a value of type T, or an ErrorInfo instance.
 * In the latter case, the .value member is null, and the error field is non-null.
 */
public class Result<T> {
    /**
     * Contains the error information for this result when it represents a failure.
     * If the value is null, then this result represents success.
     */
    public final ErrorInfo error;

    /**
     * Contains the result value for this result when it represents success.
     * In the case of an error, the value will always be null.
     * A successful result may also hold a null value; in that case the error field is null too.
     * This field should be checked only after checking isSuccess().
     */
    public final T value;

    /**
     * Create a new error result instance with the specified error info
     *
     * @param error
     *            the error info
     */
    public Result(final ErrorInfo error) {
        // A bare null argument may be ambiguous between the two constructors, so cast it to pick
        // one.
        this.value = null; // ensure the value is null
        this.error = error;
    }

    /**
     * Create a new successful result instance without any error info
     *
     * @param value
     *            the value of the result -- which may be null in case of success!
     */
    public Result(final T value) {
        this.value = value;
        // A null error is the only thing that makes isSuccess() true.
        this.error = null;
    }

    /**
     * Determine if the operation represented by this instance completed successfully
     *
     * @return true if the operation completed successfully, false if it failed
     */
    public boolean isSuccess() {
        // Success depends only on error, so new Result((ErrorInfo) null) counts as success with a
        // null value.
        return this.error == null;
    }
}
