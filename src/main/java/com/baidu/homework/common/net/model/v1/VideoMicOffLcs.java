package com.baidu.homework.common.net.model.v1;

/**
 * Signal taking a student off the video mic.
 */
public class VideoMicOffLcs {
    public long roomId;
    public long groupId;
    public long toDissRoomId;
    public long interacId;
    public String streamId;
}
