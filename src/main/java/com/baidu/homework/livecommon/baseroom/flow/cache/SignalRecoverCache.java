package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;

/** The live signals recovered on entry, per course and lesson, for the room to replay. */
public class SignalRecoverCache extends BaseCache<SignalRecover> {
    private static final SignalRecoverCache INSTANCE = new SignalRecoverCache();

    private SignalRecoverCache() {
    }

    public static SignalRecoverCache getInstance() {
        return INSTANCE;
    }
}
