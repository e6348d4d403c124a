package com.dradenor.yike.mvp.util.oral;

import com.syronix.common.logger.Logger;

/** Log of oral practice: recording, playing back and uploading. */
public final class OralLog {
    public static final Logger logger = OralRecorder.logger;

    private OralLog() {
    }
}
