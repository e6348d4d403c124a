package com.syronix.airclass.live.plugin.ligutre.model.data;

import com.syronix.airclass.live.plugin.ligutre.model.LigatureResult;

/**
 * What a matching question asks of the room.
 */
public interface LigatureData {
    void closeLowestLevel();

    boolean isEyeShow();

    void onCommitFinish(LigatureResult result);
}
