/*
 * Persists config values through StorageUtil under "mercury_key_" plus the key string, so
 * ConfigKey.zbkGTCSwitch is stored as "mercury_key_zbk_gtc". saveConfig and getConfig log each
 * call through Arc and catch any failure. saveRawConfig writes any key with no logging or
 * catching, so its exceptions reach the caller.
 */
package com.baidu.homework.livecommon.mercury;

import com.baidu.homework.livecommon.baseroom.util.StorageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;

/**
 * Saves and reads config values under the "mercury_key_" prefix.
 */
public class ConfigStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void saveConfig(ConfigKey keyType, String value) {
        if (PatchProxy.proxy(new Object[]{keyType, value}, null, changeQuickRedirect, true, 13386, new Class[]{ConfigKey.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The full value is logged before the write is tried.
        Arc.writeLogWithType("hall", 2, "MercuryUtil", " saveConfig keyType = " + keyType + ", value = " + value, "", "", "");
        try {
            // A null keyType fails here inside the try, so it is logged as an error instead of
            // thrown.
            saveRawConfig(keyType.key, value);
        } catch (Exception e) {
            Arc.writeLogWithType("hall", 4, "MercuryUtil", " saveConfig error = " + e.getMessage(), "", "", "");
        }
    }

    public static void saveRawConfig(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 13387, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        StorageUtil.put("mercury_key_" + key, value);
    }

    public static String getConfig(ConfigKey keyType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyType}, null, changeQuickRedirect, true, 13388, new Class[]{ConfigKey.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Stays "" when the read throws, including for a null keyType. Otherwise whatever
        // StorageUtil returns is passed through unchanged.
        String result = "";
        try {
            result = StorageUtil.get("mercury_key_" + keyType.key, String.class);
            Arc.writeLogWithType("hall", 2, "MercuryUtil", " getConfig keyType = " + keyType + ", value = " + result, "", "", "");
        } catch (Exception e) {
            Arc.writeLogWithType("hall", 4, "MercuryUtil", " getConfig error = " + e.getMessage(), "", "", "");
        }
        return result;
    }
}
