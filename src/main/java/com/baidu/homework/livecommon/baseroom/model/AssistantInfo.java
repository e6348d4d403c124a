package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/**
 * The class assistant (tutor) of the student's class.
 */
public class AssistantInfo implements Serializable {
    public Long assistantId;
    public String assistantName;
    public String assistantShortName;
    public String assistantAvatar;
    /** 1 while the assistant is online. */
    public int assistantOnlineStatus;
}
