package com.baidu.homework.livecommon.baseroom;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * Gives room components the host activity, the room ids and room data of type D.
 */
public interface RoomContext<D extends RoomData2> extends RoomStateListener, RoomInfoProvider {
    LiveBaseActivity getActivity();

    /** The page hosting the room (its activity). */
    default LiveBaseActivity getHostActivity() {
        return getActivity();
    }

    @Override
    RoomIdPair getRoomId();

    D getRoomData();

    /** An interaction page did not load in time: the user is offered to leave and re-enter. */
    default void reportTimeout(long interactId) {
        RoomIdPair id = getRoomId();
        new com.dradenor.yike.mvp.util.deviceperformance.RestoreHelper(getActivity(),
                id == null ? 0 : id.courseId, id == null ? 0 : id.lessonId, null).showH5TimeoutDialog(interactId);
    }
}
