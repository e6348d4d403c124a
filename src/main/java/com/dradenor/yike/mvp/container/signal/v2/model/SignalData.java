/*
 * Wraps a live signal or a media message as one JSON object plus that signal's extras map, and
 * reads common fields from it: action "a", page "pg", payload "p", pid and interact id. The static
 * findSpecifySignals methods build a SignalData for each live signal in a list, take a key from
 * the action or a SignalKeyResolver, and flag matching signals as start or close through an ext
 * entry. The getters return a default instead of throwing when a field is missing or malformed.
 */
package com.dradenor.yike.mvp.container.signal.v2.model;

import android.text.TextUtils;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一封装信令模型，实时信令和媒体信令
 */
public class SignalData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extras map taken from the source signal at construction; it may be null, which getInteractId
     * checks.
     */
    private Map<String, Object> extras;
    /**
     * Parsed signal body; the String constructor sets it on every path, so it is never null after
     * construction.
     */
    private JSONObject json;

    public static SignalData fromSignal(LiveSignal liveSignal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{liveSignal}, null, changeQuickRedirect, true, 39564, new Class[]{LiveSignal.class}, SignalData.class);
        return proxy.isSupported ? (SignalData) proxy.result : new SignalData(liveSignal);
    }

    public static SignalData fromVideoSignal(MediaMessage mediaMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mediaMessage}, null, changeQuickRedirect, true, 39565, new Class[]{MediaMessage.class}, SignalData.class);
        return proxy.isSupported ? (SignalData) proxy.result : new SignalData(mediaMessage);
    }

    /**
     * The String constructor runs first, so json is ready before extras is set.
     */
    private SignalData(LiveSignal liveSignal) {
        this(liveSignal.data);
        this.extras = liveSignal.getAllExtra();
    }

    private SignalData(MediaMessage mediaMessage) {
        this(mediaMessage.msg);
        this.extras = mediaMessage.getExt();
    }

    private SignalData(String data) {
        try {
            // Null or empty data yields an empty object, so every getter returns its default.
            if (TextUtils.isEmpty(data)) {
                this.json = new JSONObject();
            } else {
                this.json = new JSONObject(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // malformed data is treated like empty data
            this.json = new JSONObject();
        }
    }

    public JSONObject getPayload() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39566, new Class[0], JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject empty = new JSONObject();
        try {
            // "p" may hold a JSON string or a nested object; any other type, or no "p", gives an
            // empty object.
            Object payload = this.json.opt("p");
            if (payload instanceof String) {
                // A string payload is parsed anew on each call, so edits to the result are lost,
                // while a nested object is returned as is and edits change json.
                return new JSONObject((String) payload);
            }
            return payload instanceof JSONObject ? (JSONObject) payload : empty;
        } catch (JSONException e) {
            e.printStackTrace();
            return empty;
        }
    }

    public String getAction() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39567, new Class[0], String.class);
        // optString gives "" when "a" is absent, and "" never matches a start or close key because
        // empty keys are skipped.
        return proxy.isSupported ? (String) proxy.result : this.json.optString("a");
    }

    public long getPageId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39568, new Class[0], Long.TYPE);
        // optLong yields 0 when "pg" is absent or not numeric.
        return proxy.isSupported ? ((Long) proxy.result).longValue() : this.json.optLong("pg");
    }

    public JSONObject getData() {
        return this.json;
    }

    /**
     * Supplies the key findSpecifySignalsByKeys compares; this base version returns "", which
     * never matches, so only a subclass or a null resolver (falling back to the action) can select
     * signals.
     */
    public static class SignalKeyResolver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String resolveKey(SignalData signalData) {
            return "";
        }
    }

    public int getPid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39571, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            // Only the nested "webBudelData" object is read; without it the result is -1, while an
            // object lacking "pid" gives 0.
            JSONObject webData = this.json.optJSONObject("webBudelData");
            if (webData != null) {
                return webData.optInt("pid");
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    public int getUnLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39573, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            // A missing "isUnLocked" counts as 1.
            return this.json.optInt("isUnLocked", 1);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public long getInteractId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39574, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        try {
            // Extras take priority over the JSON body: Long and Integer values are used directly
            // and anything else is cast to String and parsed, so "42" gives 42.
            Map<String, Object> extras = this.extras;
            if (extras != null) {
                Object rawInteractId = extras.get("interact_id");
                if (rawInteractId != null) {
                    try {
                        long interactId;
                        if (rawInteractId instanceof Long) {
                            interactId = ((Long) rawInteractId).longValue();
                        } else if (rawInteractId instanceof Integer) {
                            interactId = ((Integer) rawInteractId).intValue();
                        } else {
                            interactId = Long.parseLong((String) rawInteractId);
                        }
                        return interactId;
                    } catch (Exception e) {
                        // A non-numeric string or another type such as Double fails here and falls
                        // through to the JSON fields.
                        e.printStackTrace();
                    }
                }
            }
            // Top-level "interactid" wins unless it is 0 or absent; then webBudelData's
            // "interactid" is read as an int, and with neither present the result is 0.
            long optLong = this.json.optLong("interactid");
            if (0 == optLong) {
                JSONObject webData = this.json.optJSONObject("webBudelData");
                if (webData != null) {
                    return webData.optInt("interactid");
                }
                return optLong;
            }
            return optLong;
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    public static JSONObject findSpecifySignals(List<LiveSignal> list, List<LiveSignal> result, String extKey, String startKey, String closeKey, SignalKeyResolver signalKeyResolver) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, result, extKey, startKey, closeKey, signalKeyResolver}, null, changeQuickRedirect, true, 39577, new Class[]{List.class, List.class, String.class, String.class, String.class, SignalKeyResolver.class}, JSONObject.class);
        // Single-key form that wraps each key in a one-element array.
        return proxy.isSupported ? (JSONObject) proxy.result : findSpecifySignalsByKeys(list, result, extKey, new String[]{startKey}, new String[]{closeKey}, signalKeyResolver);
    }

    public static JSONObject findSpecifySignalsByKeys(List<LiveSignal> list, List<LiveSignal> result, String extKey, String[] startKeys, String[] closeKeys, SignalKeyResolver signalKeyResolver) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, result, extKey, startKeys, closeKeys, signalKeyResolver}, null, changeQuickRedirect, true, 39578, new Class[]{List.class, List.class, String.class, String[].class, String[].class, SignalKeyResolver.class}, JSONObject.class);
        JSONObject firstPayload = null;
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        class SignalMatcher {
            public static ChangeQuickRedirect changeQuickRedirect;

            SignalMatcher() {
            }

            /**
             * True when key equals any non-empty entry; a null or empty array matches nothing.
             */
            boolean matches(String[] keys, String key) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{keys, key}, this, changeQuickRedirect, false, 39580, new Class[]{String[].class, String.class}, Boolean.TYPE);
                if (proxy2.isSupported) {
                    return ((Boolean) proxy2.result).booleanValue();
                }
                if (keys != null && keys.length != 0) {
                    for (String candidate : keys) {
                        if (!TextUtils.isEmpty(candidate) && candidate.equals(key)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        SignalMatcher signalMatcher = new SignalMatcher();
        // walk from the newest signal to the oldest
        for (int index = list.size() - 1; index >= 0; index--) {
            LiveSignal liveSignal = list.get(index);
            SignalData signalData = fromSignal(liveSignal);
            JSONObject payload = signalData.getPayload();
            String resolveKey = signalKeyResolver == null ? signalData.getAction() : signalKeyResolver.resolveKey(signalData);
            // Start keys are checked first, so a key listed in both arrays counts as start.
            if (signalMatcher.matches(startKeys, resolveKey)) {
                liveSignal.setExt(extKey, true);
                // Since the walk runs newest first, the returned payload belongs to the latest
                // start signal; it stays null when no start signal exists.
                if (firstPayload == null) {
                    firstPayload = payload;
                }
                // Matches are appended to the caller's list newest first, and extKey is
                // overwritten on each matched signal.
                result.add(liveSignal);
            } else if (signalMatcher.matches(closeKeys, resolveKey)) {
                liveSignal.setExt(extKey, false);
                result.add(liveSignal);
            }
        }
        StringBuilder sb = new StringBuilder();
        // The log covers every entry in result, including any the caller added earlier; one start
        // and one close give "start , close , ".
        for (LiveSignal found : result) {
            sb.append(((Boolean) found.getExt(extKey, false)).booleanValue() ? "start" : "close");
            sb.append(" , ");
        }
        RecoverLog.logInfo("findSpecifySignals", sb.toString());
        return firstPayload;
    }
}
