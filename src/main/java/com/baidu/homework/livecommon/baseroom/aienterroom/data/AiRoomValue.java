package com.baidu.homework.livecommon.baseroom.aienterroom.data;

/**
 * What the entry of one AI lesson keeps while it runs: the entry request, whether this is the first
 * download of its resources, and the download sizes (announced by the server, and really fetched).
 */
public class AiRoomValue extends EnterRoomData {
    private int isFirst;
    public long downloadServerSize;
    public long downloadRealSize;

    public AiRoomValue(EnterRoomData data) {
        super(data.courseId, data.lessonId, data.liveRoomId, data.uri, data.enterTime);
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void addDownloadRealSize(long size) {
        downloadRealSize += size;
    }
}
