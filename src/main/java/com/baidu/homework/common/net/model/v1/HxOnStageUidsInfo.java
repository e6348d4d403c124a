package com.baidu.homework.common.net.model.v1;

import java.util.List;

/**
 * Signal naming the students elected onto the stage for an interaction.
 */
public class HxOnStageUidsInfo {
    private int bizType;
    private long interactId;
    private List<Long> electedUidList;

    public int getBizType() {
        return bizType;
    }

    public long getInteractId() {
        return interactId;
    }

    public List<Long> getElectedUidList() {
        return electedUidList;
    }
}
