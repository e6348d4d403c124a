/*
 * Decides from the remote APM configuration held by ConfigManager whether monitoring applies to
 * this OS release, device model, app id and room type. Callers reach the single instance through
 * getInstance. The nested holder class creates that instance when it is first touched. Each check
 * reads the current configuration on every call instead of caching it, so results follow whatever
 * ConfigManager holds at that moment. Every method first asks Robust's PatchProxy whether a patch
 * replaces it, and returns the patched result if so.
 */
package com.dradenor.yike.apm.filter;

import android.os.Build;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.apm.log.ApmLog;

import java.util.HashMap;
import java.util.Map;

/**
 * apm 配置过滤模块
 **/
public class ApmFilter {
    /**
     * Patch redirect that every PatchProxy.proxy call in this class consults before running the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Match value copied from the laggy monitor section by refreshLaggyMatch; it stays 0 until
     * that method finds the section.
     */
    private int laggyMatch;

    public static ApmFilter getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35693, new Class[0], ApmFilter.class);
        if (proxyResult.isSupported) {
            return (ApmFilter) proxyResult.result;
        }
        return InstanceHolder.instance;
    }

    /**
     * Returns false when the running Android release string is in the system filter black list,
     * for example when "8.1.0" is listed and the device runs 8.1.0. With no config or no system
     * filter, every release passes. Any exception, such as a null black_list, also yields false.
     */
    public boolean isSystemAllowed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35694, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().system_filter != null) {
                return !ConfigManager.getInstance().getConfig().system_filter.black_list.contains(Build.VERSION.RELEASE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same rule as isSystemAllowed, but matched against Build.MODEL in the device filter black
     * list: a listed model gives false, a missing filter gives true, and an exception gives false.
     */
    public boolean isDeviceAllowed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35695, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().device_filter != null) {
                return !ConfigManager.getInstance().getConfig().device_filter.black_list.contains(Build.MODEL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * True only when total_match equals exactly 1, so 0, 2 or any other value gives false. A
     * missing config throws inside the try and is reported as false.
     */
    public boolean isTotalMatch() {
        boolean empty = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35696, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (ConfigManager.getInstance().getConfig().total_match == 1) {
                empty = true;
            }
            return empty;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts the numeric room type through roomTypeName, looks the name up in room_switch_map
     * and treats only the exact string "1" as enabled. For roomType "3" the key is "mvp". A
     * missing key gives null and so false, and a null config or map throws and also returns false.
     */
    public boolean isRoomTypeEnabled(String roomType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomType}, this, changeQuickRedirect, false, 35697, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            String switchValue = ConfigManager.getInstance().getConfig().room_switch_map.get(roomTypeName(roomType));
            // Goes through the error log channel on every call and includes the raw switch value.
            ApmLog.logError("Grammy_APM", "strategyForRoomType() roomType = " + roomType + ", switchValue = " + switchValue);
            return "1".equals(switchValue);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike the system and device checks, this one returns true when an exception occurs, so
     * monitoring stays allowed. Only an app id listed in appid_filter.black_list makes it false.
     */
    public boolean isAppIdAllowed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35698, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean z = true;
        try {
            if (ConfigManager.getInstance().getConfig() == null || ConfigManager.getInstance().getConfig().appid_filter == null) {
                return true;
            }
            if (ConfigManager.getInstance().getConfig().appid_filter.black_list.contains(AppContextHolder.getAppId())) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Translates a numeric room type code into the key used by room_switch_map, rebuilding the
     * table on each call. Codes outside "0" to "9", such as "12", and null (HashMap accepts a null
     * lookup) fall back to "type_default", the same result as "0".
     */
    private String roomTypeName(String roomType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomType}, this, changeQuickRedirect, false, 35699, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Map<String, String> roomTypeMap = new HashMap<>();
        roomTypeMap.put("0", "type_default");
        roomTypeMap.put("1", "middle");
        roomTypeMap.put("2", "primary");
        roomTypeMap.put("3", "mvp");
        roomTypeMap.put("4", "hxmvp");
        roomTypeMap.put("5", "newmvproom");
        roomTypeMap.put("6", "hxteachermvproom");
        roomTypeMap.put("7", "creationroom");
        roomTypeMap.put("8", "hxcreationroom");
        roomTypeMap.put("9", "studycreationRoom");
        if (roomTypeMap.containsKey(roomType)) {
            return roomTypeMap.get(roomType);
        }
        return "type_default";
    }

    /**
     * Copies laggyMonitor.match into laggyMatch only when that section exists; otherwise the
     * previous value stays. This method has no try, so a null config throws to the caller.
     */
    public void refreshLaggyMatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager.getConfig().laggyMonitor != null) {
            this.laggyMatch = configManager.getConfig().laggyMonitor.match;
        }
    }

    /**
     * Holder idiom: the JVM creates instance once, under its class-initialization lock, when
     * getInstance first reads it.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ApmFilter instance = new ApmFilter();
    }
}
