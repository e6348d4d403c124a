/*
 * Builds the query strings that load the courseware page, and pushes commands into that page by
 * running javascript: URLs in the WebView. Both URL builders start from buildBaseParams, which
 * adds user, lesson and device fields; they then add the courseware locations. Every parameter
 * ends with '&'. Each send method goes through callJsByName, which checks its inputs and turns an
 * empty payload into {}. It then hands off to injectScript, where toJsLiteral turns the payload
 * into a JavaScript literal inside a guarded call to window.<name>.
 */
package com.dradenor.yike.mvp.plugin.ppt.state;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.syronix.log.LogHelper;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PptJsBridge {

    public static String buildCoursewareUrl(String url, PptInfo pptInfo) {
        url = buildBaseParams(url, pptInfo);
        String localUrl = DownloadPathHelper.getPPTResourcesPath(pptInfo.startTime,
                pptInfo.endTime,
                RoomDownInfoConverter.getCurrentFileId(pptInfo.endTime, pptInfo.startTime));
        // The local package is offered only if its path is non-empty and exists on disk. Otherwise
        // the page gets no localCoursewareUrl and loads online.
        if (!StringUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
            url += buildParam("localCoursewareUrl", "file://" + localUrl);
        } else {
            LogHelper.log( "ppt  本地课件包不存在：走线上");
        }

        // An empty courseware URL is only logged, so the returned URL then lacks coursewareUrl
        // entirely.
        if (!StringUtils.isEmpty(pptInfo.coursewareUrl)) {
            url += buildParam("coursewareUrl", StringUtils.encode("" + pptInfo.coursewareUrl));
        } else {
            DebugLog.debug("错误：coursewareUrl 为空 ");
            LogHelper.log( "ppt 错误：coursewareUrl 为空");
        }
        return url;
    }

    public static String buildBaseParams(String url, PptInfo pptInfo) {
        // A true result adds lowdevice=1 below.
        boolean lowDevice = DevicePrecheckHelper.checkDeviceSupport((Context) pptInfo.activity);
        // queryJoiner picks '?' or '&' from the incoming URL. For example, "a.html" becomes
        // "a.html?userRole=2&appId=android&...&vc=N&", with a trailing '&'.
        String params = queryJoiner(url) + buildParam("userRole", "2")
                + buildParam("appId", "android")
                + buildParam("uid", "" + LiveContext.getInstance().getUid())
                + buildParam("courseId", "" + pptInfo.endTime)
                + buildParam("cuid", "" + LiveContext.getCuid())
                + buildParam("lessonId", "" + pptInfo.startTime)
                + buildParam("classId", "" + pptInfo.lessonId)
                + buildParam("groupId", "" + pptInfo.userId)
                + buildParam("path", "" + pptInfo.extraData)
                + buildParam("downloadMode", "" + DownloadPathHelper.getDownType(pptInfo.startTime,
                pptInfo.endTime, RoomDownInfoConverter.getCurrentFileId(pptInfo.endTime, pptInfo.startTime)))
                + buildParam("vc", "" + LiveContext.getVc());
        if (lowDevice) {
            params += buildParam("lowdevice", "1");
        }
        // The parameter is added only for playback, so its value is always "1" and non-playback
        // URLs omit it.
        if (pptInfo.isPlayback()) {
            params += buildParam("playback", pptInfo.isPlayback() ? "1" : "0");
        }
        return url + params;
    }

    /**
     * 生成回放的路径
     */
    public static String buildPlaybackUrl(String url, PptInfo pptInfo) {
        url = buildBaseParams(url, pptInfo);
        url += buildParam("coursewareUrl", StringUtils.encode(pptInfo.coursewareUrl));
        // sourceType 1 takes the path from preLoadData; any other value uses preLoadPlaybackData.
        // Unlike coursewareUrl, this value is not encoded.
        url += buildParam("localCoursewareUrl", pptInfo.sourceType == 1 ? "" + pptInfo.preLoadData.onlineHdResourcePath : pptInfo.preLoadPlaybackData.onlineHdResourcePath);
        return url;
    }

    private static String queryJoiner(String url) {
        return url.contains("?") ? "&" : "?";
    }

    /**
     * No encoding is applied here; callers encode the values that need it.
     */
    private static String buildParam(String key, String value) {
        return key + "=" + value + "&";
    }

    public static void sendReceiveSignal(CacheHybridWebView webView, String signalContent) {
        callJsByName(webView, PptJsAction.JSReceiveSignal, signalContent);
    }

    public static void sendReplayStart(CacheHybridWebView webView) {
        callJsByName(webView, PptJsAction.JSReplayStart, "");
    }

    /**
     * For example, 1.5f is sent as {"speed":1.5}. A NaN or infinite speed makes put throw, and
     * then "{}" is sent.
     */
    public static void sendReplaySpeed(CacheHybridWebView webView, float speed) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("speed", speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        callJsByName(webView, PptJsAction.JSReplaySetSpeed, param);
    }

    /** Same as {@link #callJsByName(CacheHybridWebView, PptJsAction, String)}. */
    public static void callJsAction(CacheHybridWebView webView, PptJsAction pptJsAction, String param) {
        callJsByName(webView, pptJsAction, param);
    }

    public static void callJsByName(CacheHybridWebView webView, PptJsAction pptJsAction, String param) {
        callJsByName(webView, pptJsAction.getJsName(), param);
    }

    public static void callJsByName(CacheHybridWebView webView, String jsName, String param) {
        // Both null checks come before the empty-name check, so every bad input is only logged and
        // never reaches loadUrl.
        if (webView == null || jsName == null) {
            LogHelper.log( "ppt  webView or param or feAction is null so return ");
            return;
        }
        // An empty payload is sent as an empty object, so the page function always receives an
        // argument.
        param = StringUtils.isEmpty(param) ? "{}" : param;
        if (StringUtils.isEmpty(jsName)) {
            LogHelper.log( "ppt  jsName is null so return ");
            return;
        }
        injectScript(webView, jsName, param);
    }

    private static String toJsLiteral(String param) {
        String literal = null;
        try {
            // The payload is parsed as one JSON value. nextClean() returning 0 means nothing
            // follows it, so input like {"a":1} x falls through to quoting the whole text.
            JSONTokener tokener = new JSONTokener(param);
            Object value = tokener.nextValue();
            if (tokener.nextClean() == 0) {
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    literal = value.toString();
                } else if (value instanceof Number || value instanceof Boolean || value == JSONObject.NULL) {
                    literal = String.valueOf(value);
                } else if (value instanceof String && param.trim().startsWith("\"")) {
                    literal = JSONObject.quote((String) value);
                }
            }
        } catch (JSONException e) {
            literal = null;
        }
        // Any payload that is not a single recognised JSON value is passed as one JavaScript
        // string literal holding the raw text.
        if (literal == null) {
            literal = JSONObject.quote(param);
        }
        return literal.replace("%", "\\u0025");
    }

    private static void injectScript(CacheHybridWebView webView, String jsName, String param) {
        // The if guard skips the call when the page has not defined the function yet. void(0)
        // makes the URL yield undefined, so the page is not replaced.
        String function = "javascript:if(window&&window." + jsName + "){"
                + "window." + jsName + "(" + toJsLiteral(param) + ")" + "}void(0);";
        String log = "ppt  inject fe data: " + jsName + " , " + param;
        // Only the first 400 characters are logged, so large signal payloads do not flood the log.
        LogHelper.log( !TextUtils.isEmpty(log) ? log.substring(0, Math.min(log.length(), 400)) : log);
        webView.loadUrl(function);
    }
}
