/*
 * Contract for a message receiver: sync and message delivery, online state changes, start, stop
 * and latency.
 */
package com.baidu.homework.imsdk.lcs;

import com.baidu.homework.imsdk.LcsMessage;

public interface LcsListener {
    void onSync(long seq);

    void onMessage(LcsMessage message);

    void onStateChanged(boolean online);

    boolean isActive();

    void onStart();

    void onStop();

    long getLatency();
}
