package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/**
 * A page action taking PK students off stage.
 */
public class PkStageOffActionBean {
    /** 1 audio only, 2 audio and video. */
    public int type;
    public List<Long> uid = new ArrayList<>();

    public boolean isAudioType() {
        return type == 1;
    }
}
