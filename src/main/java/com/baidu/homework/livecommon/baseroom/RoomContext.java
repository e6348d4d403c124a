package com.baidu.homework.livecommon.baseroom;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * Gives room components the host activity, the room ids and room data of type D.
 */
public interface RoomContext<D extends RoomData2> extends RoomStateListener, RoomInfoProvider {
    LiveBaseActivity getActivity();

    @Override
    RoomIdPair getRoomId();

    D getRoomData();
}
