package com.baidu.homework.livecommon.baseroom.enterroom.netmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The signals a room sent before the student entered, to replay on entry.
 */
public class SignalRecover implements Serializable {
    public int max_signal_id;
    public List<MsgItem> msg_list;

    public static class MsgItem implements Serializable {
        public long signal_id;
        public String msg_data;
    }
}
