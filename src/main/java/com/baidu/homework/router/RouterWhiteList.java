/*
 * Keeps a list of allowed domains and an on/off flag as shared static state. getWhiteList clears
 * the list and refills it from the remote config entry via parseConfig. When that yields no
 * entries, it falls back to a built-in JSON list. parseConfig appends to the list rather than
 * replacing it, and it can only turn the flag off, never back on.
 */
package com.baidu.homework.router;

import android.text.TextUtils;

import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterWhiteList {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("RouterWhiteList", true);
    /**
     * Starts true and is only ever set false, by a state of off, after which it stays false for
     * the rest of the process.
     */
    public static boolean enabled = true;
    public static List<String> whiteList = new ArrayList<>();

    public static List<String> getWhiteList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15196, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        String config = ConfigStore.getConfig(ConfigKey.zbkDomainWhitelist);
        // Clearing first keeps repeated calls from piling up duplicates, because parseConfig only
        // appends.
        whiteList.clear();
        LegacyLogger.logDebug("RouterWhiteList parseConfig zbkDomainWhitelist : " + config);
        parseConfig(config);
        List<String> list = whiteList;
        // An empty or unparseable remote config leads to the built-in list. A remote state of off
        // has already cleared the flag, and the built-in list's state of on does not restore it.
        if (list == null || list.isEmpty()) {
            LegacyLogger.logDebug("RouterWhiteList parseConfig 本地数据");
            parseConfig("{\"whitelist\":[\"studyhub.example\",\"studyapp.example\",\"onlineclass.example\",\"shortlink.example\",\"brandsite-cn.example\",\"onlineclass-cn.example\",\"brandsite.example\",\"mathhelper.example\",\"answercheck.example\",\"goodcourse.example\",\"printer.example\",\"sitebuilder.example\",\"studysites.example\",\"collegesearch.example\",\"studyhub-cn.example\",\"photoprint.example\",\"cschat.antcloud.com\"],\"state\":\"on\"}");
        }
        // Returns the shared list itself, so callers see later refills.
        return whiteList;
    }

    public static void parseConfig(String config) {
        if (!PatchProxy.proxy(new Object[]{config}, null, changeQuickRedirect, true, 15197, new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                if (!TextUtils.isEmpty(config)) {
                    JSONObject jsonObject = new JSONObject(config);
                    // Only an exact off disables; any other or missing state leaves the flag as it
                    // was.
                    if (jsonObject.optString("state").equals("off")) {
                        enabled = false;
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("whitelist");
                    // Entries are appended as given, with optString turning a non-string element
                    // into its string form.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        whiteList.add(jsonArray.optString(i));
                    }
                    LegacyLogger.logDebug("RouterWhiteList parseConfig success");
                }
            } catch (Exception e) {
                LegacyLogger.logDebug("RouterWhiteList parseConfig fail");
                e.printStackTrace();
            }
        }
    }
}
