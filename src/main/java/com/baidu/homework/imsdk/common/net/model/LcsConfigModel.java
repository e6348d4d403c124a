/*
 * Plain data holder for a room's long-connection config, with no logic of its own.
 * LcsConfig.fromModel reads lcsversion, pingInterval, checkInterval and the idc block from it.
 */
package com.baidu.homework.imsdk.common.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Long-connection settings of a room: sign-in data, timing and the data centres (IDCs) to connect to.
 */
public class LcsConfigModel {
    public long lessonId;
    public long courseId;
    public long liveRoomId;
    public String lcsChannelId;
    public int imUserType;
    public String connSign;
    public long pingInterval;
    public long checkInterval;
    public long ackSyncInterval;
    public long signAvailableTime;
    public long scsInterval;
    public String product;
    public String lcsversion;
    public long checkNoteInterval;
    public long ackNoteSyncInterval;
    public long scsNoteInterval;
    public long waitNotetime;
    public long notePingInterval;
    public long notePongTimeout;
    /**
     * Starts as an empty block; LcsConfig.fromModel still checks it for null before reading.
     */
    public Idc idc = new Idc();

    public static class Idc {
        /**
         * LcsConfig.fromModel treats only the value 1 as on.
         */
        public int enabled;
        /**
         * Index into idcList of the data centre to use. LcsConfig.fromModel falls back to 0 when
         * it is negative or past the end; e.g. 3 with two entries gives 0.
         */
        public int idcIdx;
        public int oldIdcIdx;
        public int failTimes;
        /**
         * Copied into LcsConfig.retryInterval, which becomes the service's poll interval when
         * positive.
         */
        public long getconfinterval;
        public List<IdcListItem> idcList = new ArrayList<>();

        /** One data centre's hosts and URLs. */
        public static class IdcListItem {
            public String wsHost;
            public int wsPort;
            public String wssHost;
            public int wssPort;
            public String idcTag;
            public String scsUrl;
            public String noteUrl;
            /**
             * Becomes LcsConfig.signalsUrl, which LcsRouterServiceImpl.sendRequest posts packets
             * to when it is non-empty.
             */
            public String getsignalsUrl;
            /**
             * Becomes LcsConfig.lastSignalUrl; null is turned into "".
             */
            public String getlastsignalUrl;
            public String fetchsignalsUrl;
            public String messageUrl;
            public String atsAddr;
            public long atsMinInterval;
            public long atsTimerInterval;
        }
    }
}
