package com.baidu.homework.common.net.model.v1;

import java.util.List;

/**
 * Room start data of a lesson.
 */
public class Init implements java.io.Serializable {
    public long courseId;
    public long lessonId;
    public int cantalk;
    public int streamType;
    public Lcsconfig lcsconfig = new Lcsconfig();
    public AIDistinguishSwitch AIDistinguishSwitch = new AIDistinguishSwitch();
    public List<LabelItem> labelList;

    /** Long-connection settings of the room. */
    public static class Lcsconfig implements java.io.Serializable {
        public String lcsUrl;
    }

    /** AI recognition (e.g. hand raise detection) in the room: status 1 is on. */
    public static class AIDistinguishSwitch implements java.io.Serializable {
        public int status;
    }

    /** A label a student can wear in the room. */
    public static class LabelItem implements java.io.Serializable {
        public long labelId;
        public String labelUrl;
        public String labelName;
    }
}
