package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The first data of a room entry: the room the student goes to, the room's policy and common data,
 * and its switches.
 */
public class TeachingInit implements Serializable {
    public static final String SWITCH_PERMISSION = "permission";
    public static final String SWITCH_THUMBNAIL = "thumbnail";
    public static final String SWITCH_NM = "nm";

    public RoomInfo roomInfo;
    public Policy policy;
    public String classCommonData;
    public List<InitSwitchConfig> switchConfig;
    public DeviceConfig deviceConfig;
    public NodeData nodeData;

    /** The room the student enters. */
    public static class RoomInfo implements Serializable {
        public long courseId;
        public long lessonId;
        public long liveRoomId;
        public long classId;
        public int roomMode;
        public int roomType;
        public int liveStage;
        public String liveRoomExtraInfo;
        public int mixRoomTutorType;
        public Map<String, String> xqPlugin;
    }

    /** The room's strategy. */
    public static class Policy implements Serializable {
        public long policyId;
        /** The stream set-up of each room of the lesson. */
        public List<StreamConfig> liveRoomConfig = new java.util.ArrayList<>();
        public List<StreamConfig> streamPolicies = new java.util.ArrayList<>();
    }

    /** How a room's stream is delivered. */
    public static class StreamConfig implements Serializable {
        public int streamType;
    }

    /** How the room treats this device: its kind (-1 when not checked) and the hint to show. */
    public static class DeviceConfig implements Serializable {
        public int type;
        public String toast;
    }

    /** The course node the lesson belongs to. */
    public static class NodeData implements Serializable {
        public long nodeId;
        public long isNode;
        public String nodeName;
    }

    /** A switch of the room: its name, whether it is on (1) and its value. */
    public static class InitSwitchConfig implements Serializable {
        public String name;
        public int status;
        public String configVal;
    }

    private boolean isOn(String name) {
        if (switchConfig != null) {
            for (InitSwitchConfig item : switchConfig) {
                if (item != null && name.equals(item.name)) {
                    return item.status == 1;
                }
            }
        }
        return false;
    }

    /** Whether the room asks for camera and microphone before entry. */
    public boolean isPermissionRequired() {
        return isOn(SWITCH_PERMISSION);
    }

    public boolean isThumbnailSwitchOpen() {
        return isOn(SWITCH_THUMBNAIL);
    }

    /** Whether the student enters as a listener without microphone. */
    public boolean isNm() {
        return isOn(SWITCH_NM);
    }
}
