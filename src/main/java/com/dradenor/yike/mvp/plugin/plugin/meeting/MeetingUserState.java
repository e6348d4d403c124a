/*
 * Read-only holder of one student's uid and online, mic and camera flags. No constructor or setter
 * here assigns the private fields, and toString prints all four on one line for logs.
 */
package com.dradenor.yike.mvp.plugin.plugin.meeting;

/**
 * Media state of one student in a meeting room (signal 31060): 1 means on, 0 off.
 */
public class MeetingUserState {
    private long studentUid;
    private int onlineStatus;
    private int micStatus;
    private int cameraStatus;

    public long getStudentUid() {
        return studentUid;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }

    @Override
    public String toString() {
        return "MeetingUserState{studentUid=" + studentUid + ", onlineStatus=" + onlineStatus
                + ", micStatus=" + micStatus + ", cameraStatus=" + cameraStatus + '}';
    }
}
