/*
 * Plain mutable holder pairing a numeric error code with its message text.
 */
package com.dradenor.voice.v1.evaluate.config;

public class ErrorDetail {

    public int code;
    public String message = "";

}
