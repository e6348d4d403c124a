/*
 * Lists remote config entries, each pairing the key string that ConfigStore stores under with the
 * request types the entry belongs to. getResolvedKey maps a received key string back to its
 * constant.
 */
package com.baidu.homework.livecommon.mercury;

import android.text.TextUtils;

import com.baidu.homework.livecommon.config.AppSwitchKeys.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Remote config keys together with the request types they are fetched in.
 */
public enum ConfigKey {
    zbkArcZipSwitchAndroid("zbkArcZipSwitchAndroid", RequestType.PRE_CLASS, RequestType.IN_CLASS),
    renderMonitorConfig("renderMonitorConfig", RequestType.PRE_CLASS, RequestType.IN_CLASS),
    appCrashKeySwitch("appCrashKeySwitch", RequestType.PRE_CLASS),
    airLiveUseConfig("airLiveUseConfig", RequestType.PRE_CLASS, RequestType.IN_CLASS),
    matrixLiveUseConfig("matrixLiveUseConfig", RequestType.PRE_CLASS, RequestType.IN_CLASS),
    FlowerRecordHighPass("FlowerRecordHighPass", RequestType.PRE_CLASS),
    /**
     * The key string differs from the constant name here, as it does for zbkAPMSwitchAndroid, so
     * lookups must use the key field, not valueOf. getResolvedKey("zbk_gtc") returns zbkGTCSwitch,
     * while getResolvedKey("zbkGTCSwitch") returns null.
     */
    zbkGTCSwitch("zbk_gtc", RequestType.PRE_CLASS),
    yikeLowDeviceList("yikeLowDeviceList", RequestType.PRE_CLASS),
    yikeCleanExitWebSwitch("yikeCleanExitWebSwitch", RequestType.PRE_CLASS),
    zbkAPMSwitchAndroid("zbk_apm_Android", RequestType.PRE_CLASS, RequestType.IN_CLASS),
    ClassInOptimizeConfig("ClassInOptimizeConfig", RequestType.PRE_CLASS, RequestType.IN_CLASS),
    zybCocosSDKAllAppGray("zybCocosSDKAllAppGray", RequestType.PRE_CLASS, RequestType.IN_CLASS),
    zbkDomainWhitelist("zbkDomainWhitelist", RequestType.PRE_CLASS),
    cocosAccessWrite("cocosAccessWrite", RequestType.IN_CLASS);

    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    /**
     * Built once per constant in the constructor and exposed as a mutable public list, so every
     * reader of that constant shares it.
     */
    public List<RequestType> requestTypeList;

    ConfigKey(String key, RequestType... requestTypes) {
        this.key = key;
        requestTypeList = new ArrayList<>();
        // With no varargs Java passes an empty array. The null check covers an explicit null
        // array, which leaves the list empty.
        if (requestTypes != null) {
            requestTypeList.addAll(Arrays.asList(requestTypes));
        }
    }

    public static ConfigKey getResolvedKey(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 13374, new Class[]{String.class}, ConfigKey.class);
        if (proxyResult.isSupported) {
            return (ConfigKey) proxyResult.result;
        }
        // Null or empty input returns null without scanning. Otherwise the first constant whose
        // key exactly equals the input, case included, is returned, and an unknown key also gives
        // null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        for (ConfigKey k : values()) {
            if (k.key.equals(key)) {
                return k;
            }
        }
        return null;
    }
}
