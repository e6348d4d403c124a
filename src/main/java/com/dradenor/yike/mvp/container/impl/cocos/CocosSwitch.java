/*
 * Decides at runtime whether the Cocos SDK is used for this app, from a remote rollout config held
 * as a raw JSON string in a static field. isCocosSdkEnabled loads that string on first need.
 * isEnabledForPackage then parses its "android" array, matches the package and version code, and
 * passes the rollout fraction to isUidInPercent, which buckets users by uid.
 * updateCompressTextureSwitch combines that answer with another app switch and a caller flag and
 * persists the result, while updateFromRoomDownInfo sets a container flag from room data.
 */
package com.dradenor.yike.mvp.container.impl.cocos;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.keys.AppSwitchKeys;
import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CocosSwitch {
    /**
     * When a patch is installed, each method's PatchProxy call may report it as supported, and the
     * patch's result is then returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("CocosSwitch", true);
    private static boolean useCocosContainer = true;
    /**
     * Null until loadConfig runs. isCocosSdkEnabled reloads only while it is null, so an empty
     * value stays in place and every package check returns false.
     */
    public static String cocosConfig;

    public static void loadConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cocosConfig = ConfigStore.getConfig(ConfigKey.zybCocosSDKAllAppGray);
        if (LiveContext.isDebug()) {
            logger.d("setValue", "cocosSDKVal = " + cocosConfig);
        }
    }

    public static boolean isEnabledForPackage(String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 39146, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (TextUtils.isEmpty(cocosConfig) || TextUtils.isEmpty(packageName)) {
            logger.e("getCocosSDKSwitch", "水星配置读取失败或包名有误，水星配置：" + cocosConfig + "，包名：" + packageName);
            return false;
        } else {
            int vc = LiveContext.getVersionCode();
            long uid = LiveContext.getUserInfo().getUid();
            logger.d("getCocosSDKSwitch", "水星配置：" + cocosConfig + ",包名：" + packageName + ",curVc:" + vc + ",uid:" + uid);
            try {
                JSONArray jav = new JSONObject(cocosConfig).getJSONArray("android");
                String cocosStr = jav.toString();
                // Packages not listed in the config are enabled by default
                if (TextUtils.isEmpty(cocosStr) || cocosStr.contains(packageName)) {
                    // The outer test is a substring check on the serialized array, so the loop
                    // still needs an exact appId match; an empty array gives false.
                    if (jav != null && jav.length() > 0) {
                        for (int i = 0; i < jav.length(); i++) {
                            JSONObject j = jav.getJSONObject(i);
                            // A missing appId, vc or percent key throws JSONException, which ends
                            // the whole check as false.
                            String appId = j.getString("appId");
                            int vcInfo = j.getInt("vc");
                            float percent = (float) j.getDouble("percent");
                            if (LiveContext.isDebug()) {
                                logger.d("getCocosSDKSwitch", "appId：" + appId + ",vc：" + vcInfo + ",percent:" + percent);
                            }
                            // The first entry with this appId whose vc is at most the current one
                            // decides. Example: with entries for vc 100 and vc 90 and a current vc
                            // of 95, the first is skipped and the second's percent is used; if no
                            // entry qualifies, the result is false.
                            if (packageName.equals(appId) && vc >= vcInfo) {
                                return isUidInPercent(uid, percent);
                            }
                        }
                        return false;
                    }
                    return false;
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private static boolean isUidInPercent(long uid, float percent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(uid), new Float(percent)}, null, changeQuickRedirect, true, 39147, new Class[]{Long.TYPE, Float.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (uid == 0 || percent == 0.0f) {
            logger.d("checkUidByPercent", "未放量 percent= " + percent);
            return false;
        } else if (percent == 1.0f) {
            logger.d("checkUidByPercent", "全量 percent= " + percent);
            return true;
        } else {
            // The last two digits of the uid decide whether the user falls into the rollout percentage
            int uidLast = (int) (uid % 100);
            // Truncated to int, so percent 0.25 gives 25: uid 123412 (bucket 12) is in and uid
            // 123457 (bucket 57) is out. Any percent above 1.0 scales past 100 and admits every
            // non-negative uid.
            int filePercent = (int) (percent * 100.0f);
            logger.d("checkUidByPercent", "uidLast= " + uidLast + ",percentValue=" + filePercent);
            if (uidLast < filePercent) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true only when the cocos check, the useCompressTexture switch (match == 1) and test
     * all hold. The result is saved under "use_compress_texture_key" before returning, and the
     * cocos check may first trigger loadConfig.
     */
    public static boolean updateCompressTextureSwitch(boolean test) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(test ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 39148, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean isUseCocosSDK = isCocosSdkEnabled();
        boolean isUseCompressTexture = AppSwitchConfig.getConfig(AppSwitchKeys.useCompressTexture).match == 1;
        logger.e("getCompressTextureSwitch", "是否使用纹理压缩，cocosSDK:" + isUseCocosSDK + ",compressTexture" + isUseCompressTexture);
        boolean use = isUseCocosSDK && isUseCompressTexture && test;
        KeyValueStore.put("use_compress_texture_key", use);
        return use;
    }

    public static boolean isCocosSdkEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39149, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (cocosConfig == null) {
            loadConfig();
        }
        return isEnabledForPackage(AppContextHolder.getPackageName());
    }

    public static void updateFromRoomDownInfo(RoomDownInfoList downInfoList) {
        boolean z = false;
        if (PatchProxy.proxy(new Object[]{downInfoList}, null, changeQuickRedirect, true, 39150, new Class[]{RoomDownInfoList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty room data leaves the flag unchanged; otherwise only the first entry
        // counts, and any cocosContainerSelect other than 1 clears it.
        if (!(downInfoList == null || downInfoList.downInfoList == null || downInfoList.downInfoList.size() <= 0)) {
            if (downInfoList.downInfoList.get(0).cocosContainerSelect == 1) {
                z = true;
            }
            useCocosContainer = z;
        }
    }
}
