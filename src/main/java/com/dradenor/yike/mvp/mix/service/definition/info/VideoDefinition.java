/*
 * Holds the selectable video definitions parsed from JSON and tracks which one is current.
 * getDefinitionInfo builds an instance with Gson; findDefaultType or switchType then sets currType
 * from definitionList, and the getters read it. When the current item is FHD or HD, the toast
 * methods offer the entry after it in definitionList. The static methods and getTypeForStream
 * translate type strings to ZmsEngineStreamDefinition values and integer codes. switchType saves
 * the user's choice with LivePreferenceUtils, and findDefaultType prefers that saved type.
 */
package com.dradenor.yike.mvp.mix.service.definition.info;

import android.text.TextUtils;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.io.Serializable;
import java.util.List;

public class VideoDefinition implements Serializable {
    /**
     * The four type strings matched against definitionType. Any other string maps to 0, "" or
     * DEFINITION_HIGH, depending on the method.
     */
    private static final String AUTO = "AUTO";
    private static final String FHD = "FHD";
    private static final String HD = "HD";
    private static final String SD = "SD";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Null until findDefaultType or switchType finds a match; a lookup that finds nothing leaves
     * it as it was.
     */
    public DefinitionItem currType;
    /**
     * Mapped from the JSON key "default", which is a reserved word in Java.
     */
    @SerializedName("default")
    public String defaultType;
    /**
     * Order matters here, because the toast methods offer the entry right after the current one.
     */
    public List<DefinitionItem> definitionList;

    public static class DefinitionItem implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        public String definitionType;
        public String icon;
        public boolean isSelected = false;
        public String resolution;
        public String title;

        /**
         * Never returns null; a missing resolution reads as an empty string.
         */
        public String getResolution() {
            String str = this.resolution;
            return str == null ? "" : str;
        }
    }

    /**
     * Tries the saved user type first. When nothing is saved, it tries defaultType if
     * DeviceChecker.isDeviceType(0) holds, else "HD". Failing that, it returns the first entry
     * matching defaultType, otherwise null. Example: nothing saved, device check false, list [FHD,
     * SD] and defaultType SD. There is no HD entry, so the fallback loop returns SD.
     */
    public DefinitionItem findDefaultType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41546, new Class[0], DefinitionItem.class);
        if (proxy.isSupported) {
            return (DefinitionItem) proxy.result;
        }
        List<DefinitionItem> list = this.definitionList;
        if (list != null && list.size() > 0) {
            // This is the key switchType writes to.
            String preferredType = LivePreferenceUtils.getString(LiveCommonPreference.KEY_DEFINITION_BY_USER);
            boolean isDeviceType = DeviceChecker.isDeviceType(0);
            if (preferredType.isEmpty()) {
                preferredType = isDeviceType ? this.defaultType : "HD";
            }
            for (DefinitionItem definitionItem : this.definitionList) {
                if (TextUtils.equals(preferredType, definitionItem.definitionType)) {
                    this.currType = definitionItem;
                    return definitionItem;
                }
            }
            for (DefinitionItem item : this.definitionList) {
                if (TextUtils.equals(this.defaultType, item.definitionType)) {
                    this.currType = item;
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" when nothing is current or the current item has no type.
     */
    public String getCurrentDefinitionType() {
        DefinitionItem definitionItem = this.currType;
        String str = "";
        String definitionType;
        if (definitionItem != null) {
            definitionType = definitionItem.definitionType;
        } else {
            definitionType = "";
        }
        return definitionType != null ? definitionType : str;
    }

    public String getToastDefinitionTypeName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41547, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        DefinitionItem definitionItem = this.currType;
        // Only an FHD or HD current item yields a name; SD, AUTO, any other type, or no current
        // item gives "".
        return definitionItem != null ? (TextUtils.equals(definitionItem.definitionType, FHD) || TextUtils.equals(this.currType.definitionType, HD)) ? findLowTypeName(this.currType.definitionType) : "" : "";
    }

    public String getToastDefinitionType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41548, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        DefinitionItem definitionItem = this.currType;
        return definitionItem != null ? (TextUtils.equals(definitionItem.definitionType, FHD) || TextUtils.equals(this.currType.definitionType, HD)) ? findLowType(this.currType.definitionType) : "" : "";
    }

    /**
     * Returns the next entry's title and resolution joined by a space; for example, current HD in
     * [FHD, HD, SD] gives SD's title and resolution. A type found only in the last position, or
     * not found, gives "".
     */
    private String findLowTypeName(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 41549, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        List<DefinitionItem> list = this.definitionList;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < this.definitionList.size(); i++) {
                if (TextUtils.equals(str, this.definitionList.get(i).definitionType)) {
                    int next = i + 1;
                    if (next < this.definitionList.size()) {
                        return this.definitionList.get(next).title + " " + this.definitionList.get(next).resolution;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same scan as findLowTypeName, but it returns the next entry's definitionType; for example,
     * FHD in [FHD, HD, SD] gives HD.
     */
    private String findLowType(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 41550, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        List<DefinitionItem> list = this.definitionList;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < this.definitionList.size(); i++) {
                if (TextUtils.equals(str, this.definitionList.get(i).definitionType)) {
                    int next = i + 1;
                    if (next < this.definitionList.size()) {
                        return this.definitionList.get(next).definitionType;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns null and leaves currType unchanged when the type is null, empty or not in
     * definitionList. A match is saved as the user's choice, so later findDefaultType calls pick
     * it first. Choosing FHD also sets KEY_DEFINITION_GUIDE to true.
     */
    public DefinitionItem switchType(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 41551, new Class[]{String.class}, DefinitionItem.class);
        if (proxy.isSupported) {
            return (DefinitionItem) proxy.result;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<DefinitionItem> list = this.definitionList;
        if (list != null && list.size() > 0) {
            for (DefinitionItem definitionItem : this.definitionList) {
                if (str.equals(definitionItem.definitionType)) {
                    LivePreferenceUtils.putString(LiveCommonPreference.KEY_DEFINITION_BY_USER, str);
                    if (str.equals(FHD)) {
                        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_DEFINITION_GUIDE, true);
                    }
                    this.currType = definitionItem;
                    return definitionItem;
                }
            }
        }
        return null;
    }

    /**
     * Codes are SD 1, HD 2, FHD 3 and AUTO 4; no current item, or any other type, gives 0.
     */
    public int getTypeForStream() {
        int i = 0;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41552, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        DefinitionItem definitionItem = this.currType;
        if (definitionItem == null) {
            return 0;
        }
        String str = definitionItem.definitionType;
        if (SD.equals(str)) {
            return 1;
        }
        if (HD.equals(str)) {
            return 2;
        }
        if (FHD.equals(str)) {
            return 3;
        }
        return AUTO.equals(str) ? 4 : i;
    }

    /**
     * Inverse of typeToStreamDefinition for the four known values; any other value, null included,
     * gives "".
     */
    public static String streamDefinitionToType(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
        return zmsEngineStreamDefinition == ZmsEngineStreamDefinition.DEFINITION_SUPER ? FHD : zmsEngineStreamDefinition == ZmsEngineStreamDefinition.DEFINITION_HIGH ? HD : zmsEngineStreamDefinition == ZmsEngineStreamDefinition.DEFINITION_STANDARD ? SD : zmsEngineStreamDefinition == ZmsEngineStreamDefinition.DEFINITION_AUTO ? AUTO : "";
    }

    public static ZmsEngineStreamDefinition typeToStreamDefinition(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 41553, new Class[]{String.class}, ZmsEngineStreamDefinition.class);
        if (proxy.isSupported) {
            return (ZmsEngineStreamDefinition) proxy.result;
        }
        // A null or unknown type falls back to DEFINITION_HIGH, so the "" from
        // streamDefinitionToType maps to high rather than back to itself.
        return SD.equals(str) ? ZmsEngineStreamDefinition.DEFINITION_STANDARD : HD.equals(str) ? ZmsEngineStreamDefinition.DEFINITION_HIGH : FHD.equals(str) ? ZmsEngineStreamDefinition.DEFINITION_SUPER : AUTO.equals(str) ? ZmsEngineStreamDefinition.DEFINITION_AUTO : ZmsEngineStreamDefinition.DEFINITION_HIGH;
    }

    /**
     * Null input and any parse exception both yield null; on an exception the stack trace is
     * printed first.
     */
    public static VideoDefinition getDefinitionInfo(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 41554, new Class[]{String.class}, VideoDefinition.class);
        if (proxy.isSupported) {
            return (VideoDefinition) proxy.result;
        }
        if (str != null) {
            try {
                return JsonUtil.getGson().fromJson(str, VideoDefinition.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
