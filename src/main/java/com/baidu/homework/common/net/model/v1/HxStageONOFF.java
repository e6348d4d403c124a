package com.baidu.homework.common.net.model.v1;

/**
 * Stage on/off signal of a room: an interaction puts students on stage (state 1) or takes them
 * off; rec marks a recovered (replayed) signal.
 */
public class HxStageONOFF {
    private int state;
    private long interactId;
    private int bizType;
    private boolean rec;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getInteractId() {
        return interactId;
    }

    public int getBizType() {
        return bizType;
    }

    public boolean isRec() {
        return rec;
    }

    public void setRec(boolean rec) {
        this.rec = rec;
    }

    @Override
    public String toString() {
        return "HxStageONOFF{state=" + state + ", interactId=" + interactId + ", bizType=" + bizType + ", rec=" + rec + "}";
    }
}
