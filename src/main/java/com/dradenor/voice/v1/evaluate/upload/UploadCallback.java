/*
 * Declares three no-argument hooks, start, stop and release, for implementers.
 */
package com.dradenor.voice.v1.evaluate.upload;

public interface UploadCallback {
    void start();

    void stop();

    void release();
}
