package com.dradenor.yike.mvp.plugin.chat2.playback.config;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages of one minute of a recorded lesson; {@code time} is the minute's start in
 * seconds.
 */
public class MsgListInfo {
    private int time;
    private List<ChatMsgInfo> msgList;

    public MsgListInfo(int time, List<ChatMsgInfo> msgList) {
        this.time = time;
        this.msgList = msgList == null ? new ArrayList<>() : msgList;
    }

    /**
     * With default values: bit 1 of {@code defaults} takes time 0, bit 2 an empty list; the last
     * argument is unused.
     */
    public MsgListInfo(int time, List<ChatMsgInfo> msgList, int defaults, Object unused) {
        this((defaults & 1) != 0 ? 0 : time, (defaults & 2) != 0 ? null : msgList);
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<ChatMsgInfo> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<ChatMsgInfo> msgList) {
        this.msgList = msgList == null ? new ArrayList<>() : msgList;
    }
}
