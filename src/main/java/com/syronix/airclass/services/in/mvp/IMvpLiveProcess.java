package com.syronix.airclass.services.in.mvp;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** State of the live room's process: whether a room is being entered, and whether it is visible. */
public interface IMvpLiveProcess extends AbsServiceProvider {
    boolean isProcessing();

    void setProcessing(boolean processing);

    void setLiveVisible(boolean visible);

    void release();
}
