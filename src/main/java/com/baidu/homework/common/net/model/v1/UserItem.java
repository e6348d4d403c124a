/*
 * Holds thirteen public, mutable fields describing one classmate, filled once by the constructor
 * and freely changeable afterwards. The class has no logic beyond copying values in and printing
 * some of them.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * A classmate's state as the mic plugins read it: a copy of the room's user item.
 */
public class UserItem {
    public String avatar;
    public long uid;
    public String nickName;
    /** 1 while online. */
    public int onlineStatus;
    /** 1 while the stream is published. */
    public int streamStatus;
    public String streamId;
    public int labelId;
    public long interactId;
    public int answerStatus;
    public int score;
    public int position;
    public int videoStatus;
    public int audioStatus;

    /**
     * Parameters arrive in the same order as the fields are declared; many adjacent ones are ints,
     * so two swapped arguments (for example score and position) still compile and go unnoticed.
     */
    public UserItem(String avatar, long uid, String nickName, int onlineStatus, int streamStatus, String streamId,
                    int labelId, long interactId, int answerStatus, int score, int position, int videoStatus,
                    int audioStatus) {
        this.avatar = avatar;
        this.uid = uid;
        this.nickName = nickName;
        this.onlineStatus = onlineStatus;
        this.streamStatus = streamStatus;
        this.streamId = streamId;
        this.labelId = labelId;
        this.interactId = interactId;
        this.answerStatus = answerStatus;
        this.score = score;
        this.position = position;
        this.videoStatus = videoStatus;
        this.audioStatus = audioStatus;
    }

    @Override
    public String toString() {
        // Prints only six of the thirteen fields, leaving out avatar, labelId, interactId,
        // answerStatus, position, videoStatus and audioStatus, so two items that differ only there
        // print the same.
        return "UserItem{uid=" + uid + ", nickName=" + nickName + ", onlineStatus=" + onlineStatus
                + ", streamStatus=" + streamStatus + ", streamId=" + streamId + ", score=" + score + "}";
    }
}
