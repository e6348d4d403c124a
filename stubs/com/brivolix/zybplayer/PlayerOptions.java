// Stand-in for the ZYB player engine's play options (the engine is not rebuilt here).
package com.brivolix.zybplayer;

public class PlayerOptions {
    private boolean clock;
    private boolean live;
    private boolean mediaCodecUsable;
    private int startPos;
    private Object tag;
    private String liveRoomId;

    public void setClock(boolean clock) {
        this.clock = clock;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setMediaCodecUsable(boolean usable) {
        mediaCodecUsable = usable;
    }

    public boolean getMediaCodecUsable() {
        return mediaCodecUsable;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }
}
