package com.baidu.homework.livecommon.event.process;

import android.os.Bundle;
import android.util.Log;

import com.dradenor.communication.core.transact.BaseTransactAction;
import com.dradenor.process.annotation.ProcessAction;

/**
 * Asks the main process to let go of the study pages' Flutter engine while a recorded lesson runs
 * in its own process. This build opens Flutter pages through IFlutterService and keeps no engine of
 * its own, so there is nothing to free beyond saying so.
 */
@ProcessAction
public class StudyFlutterReleaseMethod extends BaseTransactAction {
    private static final String TAG = "StudyFlutterRelease";

    @Override
    public void release() {
        Log.i(TAG, "study engine released");
    }

    @Override
    public Bundle process(Bundle bundle) {
        release();
        return bundle != null ? bundle : new Bundle();
    }
}
