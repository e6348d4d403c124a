/*
 * Exposes the live-process switch to other modules through an ARouter route. Every method except
 * the empty init forwards to a static call on LiveProcessManager, so this object keeps no state of
 * its own.
 */
package com.dradenor.communication.service;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Context;

import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.dradenor.communication.core.LiveProcessManager;

@Route(path = "/process/mvp_live")
public class MvpProcessServiceImpl implements IMvpLiveProcess {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isProcessing() {
        return LiveProcessManager.isLiveProcess();
    }

    @Override
    public void release() {
        LiveProcessManager.startLiveProcess();
    }


    @Override
    public void setProcessing(boolean isProcessing) {
        // True starts the live process and false stops it.
        if (isProcessing) {
            LiveProcessManager.startLiveProcess();
        } else {
            LiveProcessManager.stopLiveProcess();
        }
    }

    @Override
    public void setLiveVisible(boolean isRoomVisible) {
        // Room visibility is passed on unchanged as the manager's multi-process open flag.
        LiveProcessManager.setMulProcessOpen(isRoomVisible);
    }
}
