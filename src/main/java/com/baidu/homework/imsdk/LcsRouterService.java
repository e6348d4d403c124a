package com.baidu.homework.imsdk;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

/**
 * The long-connection service as the IM layer uses it.
 */
public interface LcsRouterService extends IProvider {
    LcsConfig getConfig();

    LcsConfigModel getConfigModel();

    /** Interval (ms) of the short poll when the long connection is down. */
    long getPollInterval();

    boolean isEnabled();

    /** Sends a packet; the answer (or "" on failure) goes to the callback. */
    void sendRequest(AdxAdExchangeStatus<String> callback, String packet, Object extra, Object options);

    /** The server's time (ms). */
    long getCurrentTime();

    void trackEvent(String type, String... values);

    String getSessionId();
}
