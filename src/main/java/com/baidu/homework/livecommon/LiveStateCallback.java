package com.baidu.homework.livecommon;

import com.baidu.homework.common.net.model.v1.Init;

/** A live room that can be reset and loaded again with a room's init data. */
public interface LiveStateCallback {
    void resetState();

    void handleInit(Init init);
}
