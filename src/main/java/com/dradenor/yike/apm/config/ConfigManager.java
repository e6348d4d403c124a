/*
 * Holds one ApmConfig for the process and builds a map of room switches keyed by name whenever a
 * config is set. getInstance returns the instance created in SingletonHolder unless a hot-patch
 * redirect supplies one. setConfig stores the config and then rebuilds room_switch_map, so the map
 * matches the config only after setConfig has run. getInstance, setConfig and applyRoomSwitchMap
 * each first pass the call to PatchProxy and return early if a patch handled it.
 */
package com.dradenor.yike.apm.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.model.ApmConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    /**
     * Assigned when a patch is loaded; while it is null, PatchProxy reports the call unsupported
     * and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ApmConfig config;
    private String tag;

    public static ConfigManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, ConfigManager.changeQuickRedirect, true, 35602, new Class[0], ConfigManager.class);
        return proxyResult.isSupported ? (ConfigManager) proxyResult.result : SingletonHolder.instance;
    }

    private ConfigManager() {
    }

    public String getTag() {
        return tag;
    }

    // Copies the room switch values into a map keyed by room type name
    private void applyRoomSwitchMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35603, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (config != null) {
            // Each call builds a new map that replaces the earlier one, so entries never carry
            // over between configs.
            Map<String, String> map = new HashMap<>();
            map.put("type_default", config.room_switch.type_default);
            map.put("middle", config.room_switch.middle);
            map.put("primary", config.room_switch.primary);
            map.put("mvp", config.room_switch.mvp);
            map.put("hxmvp", config.room_switch.hxmvp);

            map.put("newmvproom", config.room_switch.newmvproom);
            map.put("hxteachermvproom", config.room_switch.hxteachermvproom);
            map.put("creationroom", config.room_switch.creationroom);
            map.put("hxcreationroom", config.room_switch.hxcreationroom);

            // The key keeps the capital R used in the field name.
            map.put("studycreationRoom", config.room_switch.studycreationRoom);

            config.room_switch_map = map;
        }
    }

    public ApmConfig getConfig() {
        return this.config;
    }

    /*
     * 设置配置文件
     */
    public void setConfig(ApmConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 35604, new Class[]{ApmConfig.class}, Void.TYPE).isSupported) {
            return;
        }

        this.config = config;
        applyRoomSwitchMap();
    }


    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM creates this once, when SingletonHolder is first initialized by getInstance.
         */
        private static ConfigManager instance = new ConfigManager();
    }
}
