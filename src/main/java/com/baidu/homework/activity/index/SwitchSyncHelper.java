/*
 * Copies switch values sent by the server into local boolean preferences, for the flags mapped in
 * switchKeys. applySwitches decides what to write or clear, and applySwitch does each write.
 */
package com.baidu.homework.activity.index;

import androidx.collection.ArrayMap;

import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveSwitchPreference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * desc:将服务端下发的开关同步到本地配置
 */
public class SwitchSyncHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Server flag name to the preference key it controls; flags not listed are never written.
     */
    private static ArrayMap<String, Enum> switchKeys = new ArrayMap<String, Enum>() {
        {
            put("zbk_Discover", LiveSwitchPreference.KEY_DISCOVER_TAB_SWITCH);
            put("silenceLogin", LiveSwitchPreference.KEY_INDEX_AUTO_LOGIN);
            put("YKRLogEnabled", LiveSwitchPreference.KEY_RLOG_ENABLED);
        }
    };

    public static void applySwitches(List<GrayLevel.SwitchesItem> switches) {
        if (PatchProxy.proxy(new Object[]{switches}, null, changeQuickRedirect, true, 812, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list clears every mapped preference.
        if (switches != null) {
            // Copy of the mapping from which every flag seen in the list is removed; the keys left
            // over were not sent and are cleared below.
            ArrayMap<String, Enum> keys = new ArrayMap<>(switchKeys);
            for (GrayLevel.SwitchesItem switchesItem : switches) {
                Enum key = switchKeys.get(switchesItem.flag);
                // fSync 1 forces the server value; otherwise an existing stored true is kept.
                // Example: stored true with sw 0 gives 1|0 = 1, still true; stored false with sw 1
                // gives 1, now true.
                if (switchesItem.fSync == 1) {
                    applySwitch(switchesItem.flag, key, switchesItem.sw);
                } else if (key != null) {
                    if (!PreferenceUtils.contains(key)) {
                        applySwitch(switchesItem.flag, key, switchesItem.sw);
                    } else {
                        int result = PreferenceUtils.getBoolean(key) ? 1 : 0;
                        applySwitch(switchesItem.flag, key, result | switchesItem.sw);
                    }
                }
                keys.remove(switchesItem.flag);
            }
            for (Enum key : keys.values()) {
                PreferenceUtils.remove(key);
            }
        } else {
            for (Enum key : switchKeys.values()) {
                PreferenceUtils.remove(key);
            }
        }
    }

    private static void applySwitch(String switchFlag, Enum key, int switchValue) {
        if (PatchProxy.proxy(new Object[]{switchFlag, key, switchValue}, null, changeQuickRedirect, true, 813, new Class[]{String.class, Enum.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (key != null) {
            // Only exactly 1 stores true; any other value stores false.
            PreferenceUtils.setBoolean(key, switchValue == 1);
        }
    }
}
