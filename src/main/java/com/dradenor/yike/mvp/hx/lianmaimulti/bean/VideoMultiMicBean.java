package com.dradenor.yike.mvp.hx.lianmaimulti.bean;

/**
 * A multi-student video mic signal (38010–38015): which student, their stream and their camera and
 * microphone state. Gson fills it; {@code mic} is kept by the room while the student is on mic.
 */
public class VideoMultiMicBean {
    private long interactId;
    private long studentUid;
    private String rtpId;
    private String streamId;
    /** 1 while the student's camera is on. */
    private int camStatus;
    /** 1 while the student's microphone is on. */
    private int micStatus;
    private boolean mic;

    public long getInteractId() {
        return interactId;
    }

    public long getStudentUid() {
        return studentUid;
    }

    public String getRtpId() {
        return rtpId;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getCamStatus() {
        return camStatus;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public boolean isMic() {
        return mic;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }
}
