package com.baidu.homework.common.net.model.v1;

/**
 * Status of a lesson's features as restored on entry.
 */
public class Lessonstatus {
    public ExamInfo examInfo = new ExamInfo();

    /** The in-class exam: status 0 means none running. */
    public static class ExamInfo {
        public int status;
        public long examId;
        public String examUrl;
    }

    /** A virtual-lab page the teacher opened. */
    public static class NobookInfo {
        public String nobookUrl;
        public int interactType;
        public String nobookDesc;
    }

    /** A node (chapter) of the lesson. */
    public static class NodeData {
        public long isNode;
        public String nodeName;
        public long nodeId;
    }
}
