/*
 * Hands out a new LameCoderImpl, whose constructor is package-private.
 */
package com.brivolix.lame;

public class LameEncoderFactory {
    public static LameEncoder create() {
        return new LameCoderImpl();
    }
}
