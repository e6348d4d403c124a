/*
 * Answers playback and room feature switches from a remote JSON config string that loadConfig
 * fetches into configJson. Most queries parse that string again on each call, and a parse error or
 * missing key makes them return false or an empty string. Rollout switches pick the first list
 * entry whose appId equals the package name and whose vc does not exceed the running version code.
 * That entry then admits the user through isUidInPercent, which buckets by the uid's last two
 * digits. The async-player answer is parsed once and then cached in two static fields. Each method
 * first offers its call to PatchProxy and returns the supported result in place of the body.
 */
package com.dradenor.yike.mvp.util;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerConfig2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Logger logger = new Logger("PlayerConfigUtil", true);

    /**
     * Raw config text; null until loadConfig runs. Every reader except the cached async-player
     * answer sees a later loadConfig.
     */
    public static String configJson;

    public static void loadConfig() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50604, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Replaces the whole string; loadConfig has to run before the readers, or they find it
        // empty and answer false or "".
        configJson = ConfigStore.getConfig(ConfigKey.airLiveUseConfig);

        logger.d("", "isUpdatePlayerConfig = " + configJson);
    }

    /**
     * Builds "systemNumber:systemMemory" from the recommendInteractDeviceConfig object; values 10
     * and 3 give "10:3". configKey is only checked for emptiness.
     */
    public static String getRecommendDeviceInfo(String configKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configKey}, null, changeQuickRedirect, true, 50605, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (!TextUtils.isEmpty(configJson) && !TextUtils.isEmpty(configKey)) {
            String result = "";
            try {
                JSONObject configObj = new JSONObject(configJson);
                if (configObj.has("recommendInteractDeviceConfig")) {
                    JSONObject systemInfoObj = configObj.getJSONObject("recommendInteractDeviceConfig");
                    // Both getString calls finish before the assignment, so if either key is
                    // missing the JSONException is caught and result stays "".
                    result = systemInfoObj.getString("systemNumber") + ":" + systemInfoObj.getString("systemMemory");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            return "";
        }
    }

    /**
     * Rollout check over the isUsePlayerCache list; no matching entry, an empty package name or an
     * empty config gives false.
     */
    public static boolean shouldUsePlayerCache(String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 50607, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (!TextUtils.isEmpty(configJson) && !TextUtils.isEmpty(packageName)) {
            int curVc = LiveContext.getVersionCode();
            long uid = LiveContext.getAccount().getUid();


            logger.d("UpdatePlayer", "水星配置：" + configJson + ",包名：" + packageName + ",curVc:" + curVc + ",uid:" + uid);

            boolean shouldUse = false;
            try {
                JSONObject configObj = new JSONObject(configJson);
                // getJSONArray throws when the key is absent, which lands in the catch and leaves
                // shouldUse false.
                JSONArray isUsePlayerCache = configObj.getJSONArray("isUsePlayerCache");

                if (isUsePlayerCache != null && isUsePlayerCache.length() > 0) {
                    for (int i = 0; i < isUsePlayerCache.length(); i++) {
                        JSONObject single = isUsePlayerCache.getJSONObject(i);
                        String appId = single.getString("appId");
                        int configVc = single.getInt("vc");
                        // percent is a fraction where 1 means every user; see isUidInPercent.
                        float percent = (float) single.getDouble("percent");

                        if (LiveContext.isDebugMode()) {
                            logger.d("", "appId：" + appId + ",vc：" + configVc + ",percent:" + percent);
                        }

                        // An entry with the right appId but a vc above the current version is
                        // skipped and the loop goes on; the first full match breaks, so later
                        // entries are never consulted.
                        if (packageName.equals(appId) && curVc >= configVc) {
                            shouldUse = isUidInPercent(uid, percent);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return shouldUse;
        } else {

            return false;
        }
    }

    /**
     * Same matching as shouldUsePlayerCache, against the isUseUtcTime list and without the debug
     * logging.
     */
    public static boolean shouldUseUtcTime(String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 50608, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (!TextUtils.isEmpty(configJson) && !TextUtils.isEmpty(packageName)) {
            int curVc = LiveContext.getVersionCode();
            long uid = LiveContext.getAccount().getUid();

            boolean shouldUse = false;
            try {
                JSONObject configObj = new JSONObject(configJson);
                JSONArray isUseUtcTime = configObj.getJSONArray("isUseUtcTime");

                if (isUseUtcTime != null && isUseUtcTime.length() > 0) {
                    for (int i = 0; i < isUseUtcTime.length(); i++) {
                        JSONObject single = isUseUtcTime.getJSONObject(i);
                        String appId = single.getString("appId");
                        int configVc = single.getInt("vc");
                        float percent = (float) single.getDouble("percent");

                        if (packageName.equals(appId) && curVc >= configVc) {
                            shouldUse = isUidInPercent(uid, percent);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return shouldUse;
        } else {

            return false;
        }
    }

    public static boolean isPlayerAsync(android.content.Context context) {
        // A null context becomes a null package name, which parseAsyncRtcPlayer answers with
        // false.
        return isPlayerAsync(context == null ? null : context.getPackageName());
    }

    /**
     * Only the first call parses. Its answer is kept for the rest of the process and later package
     * names are ignored, including a false caused by an empty name or a config not yet loaded.
     */
    public static boolean isPlayerAsync(String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 50611, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (configLoaded) {
            logger.d("", "isPlayerAsync= " + asyncPlayer);
            return asyncPlayer;
        } else {
            asyncPlayer = parseAsyncRtcPlayer(packageName);
            configLoaded = true;
            logger.d("", "isPlayerAsync from json= " + asyncPlayer);
            return asyncPlayer;
        }
    }

    public static boolean parseAsyncRtcPlayer(String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 50612, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (!TextUtils.isEmpty(configJson) && !TextUtils.isEmpty(packageName)) {
            int curVc = LiveContext.getVersionCode();
            long uid = LiveContext.getAccount().getUid();

            boolean shouldUse = false;
            try {
                JSONObject configObj = new JSONObject(configJson);
                // Unlike the two lists above, a missing key is caught by has(), so it yields false
                // without an exception.
                if (configObj.has("isUseAsyncRtcPlayer")) {
                    JSONArray isUseUtcTime = configObj.getJSONArray("isUseAsyncRtcPlayer");

                    if (isUseUtcTime != null && isUseUtcTime.length() > 0) {
                        for (int i = 0; i < isUseUtcTime.length(); i++) {
                            JSONObject single = isUseUtcTime.getJSONObject(i);
                            String appId = single.getString("appId");
                            int configVc = single.getInt("vc");
                            float percent = (float) single.getDouble("percent");

                            if (packageName.equals(appId) && curVc >= configVc) {
                                shouldUse = isUidInPercent(uid, percent);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return shouldUse;
        } else {

            return false;
        }

    }

    /**
     * Cache for isPlayerAsync: configLoaded marks that asyncPlayer already holds the parsed
     * answer.
     */
    private static boolean configLoaded = false;
    private static boolean asyncPlayer = false;


    /** Same as {@link #getPlayerAsyncFlag()}. */
    public static String getIsAsync() {
        return getPlayerAsyncFlag();
    }

    /**
     * Turns isPlayerAsync for the app's own package into "1" or "0" for callers that need a
     * string.
     */
    public static String getPlayerAsyncFlag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50610, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String packageName = AppContextHolder.getPackageName();
        if (isPlayerAsync(packageName)) {
            return "1";
        } else {
            return "0";
        }
    }

    private static boolean isUidInPercent(long uid, float contextPercent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(uid), new Float(contextPercent)}, null, changeQuickRedirect, true, 50613, new Class[]{long.class, float.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // A uid of 0 or a percent of 0 rejects before any arithmetic.
        if (uid == 0 || contextPercent == 0) {
            logger.d("checkUidByPercent", "未放量 percent= " + contextPercent);
            return false;
        }

        // Exactly 1 admits everyone and skips the digit test.
        if (contextPercent == 1) {
            logger.d("checkUidByPercent", "全量 percent= " + contextPercent);
            return true;
        }

        // Buckets by the last two decimal digits of the uid. With percent 0.3, uid 12345 gives 45
        // < 30, false, and uid 12329 gives 29 < 30, true. A percent of 1.5 becomes 150 and admits
        // every positive uid.
        int uidLast = (int) (uid % 100);
        int percent = (int) (contextPercent * 100);
        logger.d("checkUidByPercent", "uidLast= " + uidLast + ",percentValue=" + percent);
        return uidLast < percent;
    }

    public static boolean isLocalPlayEnabled(String className) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true, 50616, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            int isUseLocalPlayValue = 0;
            // Only the class name "airclass" reads isUseLocalPlay; any other non-empty name
            // returns false. Only a value of 1 counts as on, and a missing key counts as off.
            if ("airclass".equals(className)) {
                // configJson is not checked for emptiness here; an empty or malformed string
                // throws into the catch and gives false.
                JSONObject configObj = new JSONObject(configJson);
                if (configObj.has("isUseLocalPlay")) {
                    isUseLocalPlayValue = configObj.optInt("isUseLocalPlay");
                }
            }
            logger.d("", "localAudio isUseLocalPlayValue= " + isUseLocalPlayValue);
            return isUseLocalPlayValue == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isChatOptForbidden() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50617, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        try {
            int isForbidOpt = 0;
            // No emptiness check before parsing; an empty or malformed configJson is caught and
            // gives false.
            JSONObject configObj = new JSONObject(configJson);
            // The switch is on only when isForbidChatOpt is present and equals 1.
            if (configObj.has("isForbidChatOpt")) {
                isForbidOpt = configObj.optInt("isForbidChatOpt");
            }
            result = isForbidOpt == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same pattern as isChatOptForbidden, reading isForbidSeekOpt.
     */
    public static boolean isSeekOptForbidden() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50618, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        try {
            int isForbidOpt = 0;
            JSONObject configObj = new JSONObject(configJson);
            if (configObj.has("isForbidSeekOpt")) {
                isForbidOpt = configObj.optInt("isForbidSeekOpt");
            }
            result = isForbidOpt == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same pattern as isChatOptForbidden, reading isForbidMdUrlOpt.
     */
    public static boolean isMdUrlOptForbidden() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50619, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        try {
            int isForbidOpt = 0;
            JSONObject configObj = new JSONObject(configJson);
            if (configObj.has("isForbidMdUrlOpt")) {
                isForbidOpt = configObj.optInt("isForbidMdUrlOpt");
            }
            result = isForbidOpt == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same pattern as isChatOptForbidden, reading isForbidPreviewOpt.
     */
    public static boolean isPreviewOptForbidden() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50620, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        try {
            int isForbidOpt = 0;
            JSONObject configObj = new JSONObject(configJson);
            if (configObj.has("isForbidPreviewOpt")) {
                isForbidOpt = configObj.optInt("isForbidPreviewOpt");
            }
            result = isForbidOpt == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same pattern as isChatOptForbidden, reading isForbidPeopleYellowOpt.
     */
    public static boolean isPeopleYellowOptForbidden() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50622, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;
        try {
            int isForbidOpt = 0;
            JSONObject configObj = new JSONObject(configJson);
            if (configObj.has("isForbidPeopleYellowOpt")) {
                isForbidOpt = configObj.optInt("isForbidPeopleYellowOpt");
            }
            result = isForbidOpt == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isVivoPlusActEnabled(String className) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true, 50623, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean result = false;

        // Checks both strings for emptiness first, then, like isLocalPlayEnabled, reads
        // isUseVivoPlusAct only for "airclass".
        if (!TextUtils.isEmpty(configJson) && !TextUtils.isEmpty(className)) {
            int isUseVivoPlusAct = 0;
            try {
                if ("airclass".equals(className)) {
                    JSONObject configObj = new JSONObject(configJson);
                    if (configObj.has("isUseVivoPlusAct")) {
                        isUseVivoPlusAct = configObj.optInt("isUseVivoPlusAct");
                    }
                }
                result = isUseVivoPlusAct == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isCloseWebViewFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50624, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Read from H5PluginUtil rather than configJson, so loadConfig has no effect on it.
        boolean jsonFileCache = H5PluginUtil.getCloseWebViewFile();
        return jsonFileCache;

    }

    // The same switches under the names the room's views read them by.

    /** Chat messages are shown one by one, without batching, while that optimisation is forbidden. */
    public static boolean isNotifyDirectly() {
        return isChatOptForbidden();
    }

    /** Local pages are opened through the app's own scheme instead of file:// (same as {@link #isCloseWebViewFile()}). */
    public static boolean isFileProtocolDisabled() {
        return isCloseWebViewFile();
    }

    /** Same as {@link #isFileProtocolDisabled()}. */
    public static boolean isCustomProtocolEnabled() {
        return isCloseWebViewFile();
    }

    /** Streams are pulled asynchronously (same as {@link #isPlayerAsync(android.content.Context)}). */
    public static boolean isAsyncPullStream(android.content.Context context) {
        return isPlayerAsync(context);
    }

    /** The room of this context runs in fast mode. */
    public static boolean isFastModeEnabled(android.content.Context context) {
        return com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel.isFastMode(context);
    }
}
