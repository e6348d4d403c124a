/*
 * Gson-mapped APM configuration: filter lists, time and match thresholds for several monitors, app
 * ids, switches and room switches. The nested types are Serializable value holders, and
 * room_switch starts with every entry set to "1".
 */
package com.dradenor.yike.apm.model;

import com.google.gson.annotations.SerializedName;
import com.dradenor.yike.apm.model.base.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApmConfig extends BaseModel {

    public SystemBlackList system_filter;
    public BlackList device_filter;
    public BlackList appid_filter;
    public Threshold signal;
    public Threshold pf;
    public Threshold upload_pf;
    public Threshold upload_sig;
    /**
     * Deserialization accepts either app_id or appId; serialization writes app_id.
     */
    @SerializedName(value = "app_id", alternate = "appId")
    public List<String> app_id;
    public int total_match;
    public int render_monitor_switch;
    public Thresholds heavy_stack;
    public Threshold db;
    /**
     * Reads laggyMonitor or monitor_laggy; writes laggyMonitor.
     */
    @SerializedName(value = "laggyMonitor", alternate = "monitor_laggy")
    public Threshold laggyMonitor;
    /**
     * ConfigManager.setConfig fills this from room_switch, keyed by the RoomSwitch field names.
     */
    public Map<String, String> room_switch_map;

    public RoomSwitch room_switch = new RoomSwitch();

    public class Threshold implements Serializable {

        public int time;
        public int match;
    }

    /**
     * Used by heavy_stack; adds mem, collect_count, cpu, thread and fd to time and match.
     */
    public class Thresholds implements Serializable {

        public int time;
        public int match;
        public int mem;
        public int collect_count;
        public int cpu;
        public int thread;
        public int fd;
    }

    public class BlackList implements Serializable {

        public List<String> black_list = new ArrayList<>();
    }

    public class SystemBlackList implements Serializable {

        public List<String> black_list = new ArrayList<>();
    }

    public class RoomSwitch implements Serializable {
        public String type_default = "1";
        public String middle = "1";
        public String primary = "1";
        public String mvp = "1";
        public String hxmvp = "1";

        public String newmvproom = "1";
        public String hxteachermvproom = "1";
        public String creationroom = "1";
        public String hxcreationroom = "1";

        public String studycreationRoom = "1";
    }

}
