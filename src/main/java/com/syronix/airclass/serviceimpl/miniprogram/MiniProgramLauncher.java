/*
 * Launches a WeChat mini-program for a web page and answers the page through its callback with a
 * JSON status. Parameters, WeChat presence and WeChat version are checked in turn, and each failed
 * check answers at once with errCode -1. When the request is sent, a listener registered with the
 * WeChat entry activity gives the final answer with status 0 and WeChat's own code and message.
 */
package com.syronix.airclass.serviceimpl.miniprogram;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.common.callback.MiniProgramCallback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.WxConfigUtil;
import com.syronix.youxue.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a WeChat mini-program ("userName", "path", optional "type": 0 release, 1 test, 2
 * preview) and answers the page with {"status": 0 opened / 1 WeChat missing / 2 WeChat too old /
 * 3 bad parameters, "errCode", "errStr"}; the final answer comes when WeChat returns.
 */
public class MiniProgramLauncher {
    public static final int STATUS_OK = 0;
    public static final int STATUS_NOT_INSTALLED = 1;
    public static final int STATUS_WX_OLD = 2;
    public static final int STATUS_PARAMS_ERROR = 3;

    public void launch(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) {
        // optString falls back to null here, so a missing userName fails the check below.
        String userName = params == null ? null : params.optString("userName", null);
        // TextUtils.isEmpty treats both null and an empty name as bad parameters.
        if (activity == null || TextUtils.isEmpty(userName)) {
            answer(callback, STATUS_PARAMS_ERROR, -1, "bad parameters");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WxConfigUtil.getWxAppId(), true);
        if (!api.isWXAppInstalled()) {
            answer(callback, STATUS_NOT_INSTALLED, -1, "WeChat is not installed");
            return;
        }
        // A WeChat build below the SDK's mini-program level answers status 2.
        if (api.getWXAppSupportAPI() < Build.LAUNCH_MINIPROGRAM_SUPPORTED_SDK_INT) {
            answer(callback, STATUS_WX_OLD, -1, "WeChat is too old");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = params.optString("path", "");
        // Without "type" the release build of the mini-program is opened.
        req.miniprogramType = params.optInt("type", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
        // Registered before sendReq so the answer from WeChat's return can reach this callback.
        WXEntryActivity.registerListener((MiniProgramCallback) (code, message) -> answer(callback, STATUS_OK, code, message));
        // A request WeChat refuses is reported as status 1.
        if (!api.sendReq(req)) {
            answer(callback, STATUS_NOT_INSTALLED, -1, "WeChat did not take the request");
        }
    }

    /**
     * Builds, for example, {"status":3,"errCode":-1,"errStr":"bad parameters"}; a null errStr is
     * sent as an empty string, and a null callback means no answer is sent.
     */
    static void answer(HybridWebView.WebViewCallback callback, int status, int errCode, String errStr) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("errCode", errCode);
            result.put("errStr", errStr == null ? "" : errStr);
        } catch (JSONException ignored) {
            // If the JSON cannot be built, the page gets no answer.
            return;
        }
        callback.call(result);
    }
}
