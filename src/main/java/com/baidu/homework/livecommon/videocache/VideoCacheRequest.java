package com.baidu.homework.livecommon.videocache;

/**
 * A request to play a cached video from a position (milliseconds).
 */
public class VideoCacheRequest {
    public final String resourceId;
    public final long startPosition;

    public VideoCacheRequest(String resourceId, long startPosition) {
        this.resourceId = resourceId;
        this.startPosition = startPosition;
    }
}
