/*
 * Wraps a page callback in a ShareListener whose complete, cancel and error events each become one
 * JSON object passed to the callback. Start events keep ShareListener's default, which ends in an
 * empty method, so the page hears nothing until a share ends.
 */
package com.baidu.homework.livecommon.util;

import com.baidu.homework.base.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns share-panel results into the page's callback JSON: {"status": 0 done / 1 cancelled / 2
 * failed, "platform": name}.
 */
public class ShareCallbackAdapter {
    public static final int STATUS_DONE = 0;
    public static final int STATUS_CANCEL = 1;
    public static final int STATUS_FAIL = 2;

    public final ShareListener shareCallback;

    public ShareCallbackAdapter(Callback callback) {
        shareCallback = new ShareListener() {
            @Override
            public void onComplete(SharePlatform platform) {
                send(callback, STATUS_DONE, platform);
            }

            @Override
            public void onCancel(SharePlatform platform) {
                send(callback, STATUS_CANCEL, platform);
            }

            @Override
            public void onError(SharePlatform platform, int code, String message) {
                // The error code and message are dropped; the page only learns status 2 and the
                // platform.
                send(callback, STATUS_FAIL, platform);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static void send(Callback callback, int status, ShareListener.SharePlatform platform) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            // A null platform is sent as an empty string, e.g. a cancel without a platform gives
            // {"status":1,"platform":""}.
            result.put("platform", platform == null ? "" : platform.name());
        } catch (JSONException ignored) {
            // If building the object fails, the callback is not called at all.
            return;
        }
        callback.callback(result);
    }
}
