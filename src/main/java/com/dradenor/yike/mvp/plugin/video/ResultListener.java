/*
 * Receives a numeric result code together with a string payload.
 */
package com.dradenor.yike.mvp.plugin.video;

public interface ResultListener {

    void onResult(int code, String data);
}
