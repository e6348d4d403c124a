package com.syronix.rlog.logger;

import android.content.Context;

/**
 * Who the remote log speaks for (user, device, channel) and where it sends its lines.
 */
public abstract class RLogEnvironment {
    private final Context context;

    protected RLogEnvironment(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getUserId();

    public abstract String getDeviceId();

    public abstract String getChannel();

    public abstract String getLogUrl();

    public abstract String getBatchLogUrl();
}
