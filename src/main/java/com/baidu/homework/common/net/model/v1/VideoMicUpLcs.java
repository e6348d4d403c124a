/*
 * Holds the values of a mic-up signal: which student, stream, session and interaction, which
 * rooms, and the name, score and audio and video status to show.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * Signal putting a student on the video mic.
 */
public class VideoMicUpLcs {
    public long studentUid;
    public String streamId;
    public long interacId;
    public String sessionId;
    public long roomId;
    public long groupId;
    public long toDissRoomId;
    public int bizType;
    public String nickName;
    public int score;
    public int audiostatus;
    public int videostatus;
}
