package com.syronix.nlog.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The old statistics log ("nlog"): an event name, a sample rate and key/value pairs. */
public interface IDeprecatedNlogService extends IProvider {
    void logEvent(String event, int rate, String... params);

    void send(String event, int rate, String... params);
}
