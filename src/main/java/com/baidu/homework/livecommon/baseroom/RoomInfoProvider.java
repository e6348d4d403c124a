package com.baidu.homework.livecommon.baseroom;

public interface RoomInfoProvider {

    /**
     * Both ids are public and non-final, so any holder can change them.
     */
    public static class RoomIdPair {
        public long lessonId;
        public long liveRoomId;
        /** The course of the lesson, where the room knows it; 0 otherwise. */
        public long courseId;

        public RoomIdPair(long lessonId, long liveRoomId) {
            this.lessonId = lessonId;
            this.liveRoomId = liveRoomId;
        }
    }

    RoomIdPair getRoomId();
}
