package com.syronix.guarddownloader;

import java.util.List;

/** A group of resources downloaded as one task by the guard download process (sent as JSON). */
public class GuardDownLoadParamConfig {
    public String taskId;
    private List<GuardDownLoadInfo> sourceList;
    private int priorityType;

    public void setSourceList(List<GuardDownLoadInfo> sourceList) {
        this.sourceList = sourceList;
    }

    public void setPriorityType(int priorityType) {
        this.priorityType = priorityType;
    }
}
