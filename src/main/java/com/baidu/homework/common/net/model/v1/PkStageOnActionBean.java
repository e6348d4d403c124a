package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;

/**
 * A page action putting PK students on stage, with where each one's video goes.
 */
public class PkStageOnActionBean {
    /** 1 audio only, 2 audio and video. */
    public int type;
    public ArrayList<PositionBean> positions = new ArrayList<>();

    public static class PositionBean {
        public long uid;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    public boolean isAudioType() {
        return type == 1;
    }
}
