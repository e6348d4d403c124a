package com.baidu.homework.activity.live.web.observer;

/**
 * Posted by a page to start (status 1) or stop listening to the volume keys; the volume is
 * reported to the page under actionType.
 */
public class VolumeEvent {
    public int status;
    public String actionType;

    public VolumeEvent() {
    }

    public VolumeEvent(int status, String actionType) {
        this.status = status;
        this.actionType = actionType;
    }
}
