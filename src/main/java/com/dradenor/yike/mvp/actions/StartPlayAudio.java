/*
 * Starts or stops audio playback through the shared OralRecorder for the page and reports playback
 * progress back to it. onAction first registers a play listener bound to this call's callback,
 * then picks a branch: actionType 1 plays the remote url when one is given and otherwise the local
 * recording with the given id, while any other value stops playback. The listener answers the
 * callback with status 1 when playback is prepared and status 2 when it completes. Finish and
 * error events instead send fixed action strings through the web view's native callback when that
 * view is a CacheHybridWebView.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.oral.OralRecorder;
import com.dradenor.yike.mvp.util.audio.PlayListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "startPlayAudio")
public class StartPlayAudio extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "startPlayAudio";

    @Override
    public void onAction(Activity activity, JSONObject jsObject, HybridWebView.WebViewCallback callback) throws JSONException {
        /**
         *动作名称："startPlayAudio"
         *
         *功能描述：开始或停止音频播放
         *
         *参数格式：
         *1、actionType（播放类型，数字类型）
         *1：开始播放。
         *其他：停止播放。
         *2、localRecordId（合成id）
         *localRecordId为录音时生成的跟录音文件绑定的一对一关系
         *3、url（远程合成url，字符串类型）
         *
         *回调格式：{ "status": 1 } ( status(播放状态，数字类型  值： 0播放失败，1准备播放，2完成播放 ))
         */
        if (PatchProxy.proxy(new Object[]{activity, jsObject, callback}, this, changeQuickRedirect, false, 37479, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs through StartRecordAudio's Logger, so the record, play and upload actions all write
        // through the same logger.
        StartRecordAudio.L.e(TAG, " params [ " + jsObject + " ] " + "returnCallback [" + callback + " ] ");
        // A missing actionType defaults to -1, which falls into the stop branch; a missing
        // localRecordId also defaults to -1.
        int actionType = jsObject.optInt("actionType", -1);
        int localRecordId = jsObject.optInt("localRecordId", -1);
        String url = jsObject.optString("url");

        // The listener is set before play or stop is issued, so events the recorder raises for
        // this request already reach this callback.
        addListener(callback);
        if (actionType == 1) {//播放开始
            // A non-empty url wins over localRecordId: {"actionType":1,"url":"","localRecordId":5}
            // plays local recording 5, but the same call with a url set plays the url.
            if (!TextUtils.isEmpty(url)) {

                OralRecorder.getInstance().playUrl(false, url);
            } else {
                OralRecorder.getInstance().playLocal(localRecordId);
            }
        } else {//播放停止
            OralRecorder.getInstance().stop();
        }
    }


    /**
     * Each handler captures the callback passed here, so replies go to the page call that
     * installed this listener.
     */
    private void addListener(final HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 37480, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.getInstance().setPlayListener(new PlayListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted(String source) {
                if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 37481, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The adapter's own onCompleted runs before the reply is sent.
                super.onCompleted(source);
                JSONObject r = new JSONObject();
                try {
                    r.put("status", 2);
                    callback.call(r.toString());
                    StartRecordAudio.L.e(TAG, "onPlayCompleted params [ " + r.toString() + " ] " + "returnCallback [" + callback + " ] ");
                } catch (JSONException e) {
                    e.printStackTrace();
                    StartRecordAudio.L.e(TAG, "onPlayCompleted error [ " + e.getMessage() + " ] ");
                }
            }

            @Override
            public void onPrepared(int duration) {
                if (PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false, 37482, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // onPrepared sends {"status":1}; the duration argument is not included in the
                // reply.
                JSONObject r = new JSONObject();
                try {
                    r.put("status", 1);
                    callback.call(r.toString());
                    StartRecordAudio.L.e(TAG, " onPrepared params [ " + r.toString() + " ] " + "returnCallback [" + callback + " ] ");
                } catch (JSONException e) {
                    e.printStackTrace();
                    StartRecordAudio.L.e(TAG, " onPrepared error [ " + e.getMessage() + " ] ");
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37483, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                JSONObject r = new JSONObject();
                try {
                    // This status object is only logged; the page learns that playback ended from
                    // the native callback string sent below, not from callback.call.
                    r.put("status", 2);
                    WebView web = callback.getWebview();
                    // Only a CacheHybridWebView gets the cocosStopPlayRecord notice; with any
                    // other web view, nothing reaches the page here.
                    if (web instanceof CacheHybridWebView) {
                        CacheHybridWebView cacheHybridWebView = (CacheHybridWebView) web;
                        cacheHybridWebView.callNativeCallback("{\"action_type\":\"cocosStopPlayRecord\",\"data\":\"\"}");
                    }
                    StartRecordAudio.L.e(TAG, " onPlayCompleted params [ " + r.toString() + " ] " + "returnCallback [" + callback + " ] ");
                } catch (JSONException e) {
                    e.printStackTrace();
                    StartRecordAudio.L.e(TAG, " onPlayCompleted error [ " + e.getMessage() + " ] ");
                }
            }

            @Override
            public void onError(int what, String msg) {
                if (PatchProxy.proxy(new Object[]{what, msg}, this, changeQuickRedirect, false, 37484, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                JSONObject r = new JSONObject();
                try {
                    // As in onFinish, the status 0 object and its error text are only logged, and
                    // the page is told through the cocosPlayErrorRecord native callback if the web
                    // view supports it; what and msg are not forwarded.
                    r.put("status", 0);
                    r.put("errDes", "播放失败");
                    StartRecordAudio.L.e(TAG, " onPlayError params [ " + r.toString() + " ] ");
                    WebView web = callback.getWebview();
                    if (web instanceof CacheHybridWebView) {
                        CacheHybridWebView cacheHybridWebView = (CacheHybridWebView) web;
                        cacheHybridWebView.callNativeCallback("{\"action_type\":\"cocosPlayErrorRecord\",\"data\":\"\"}");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StartRecordAudio.L.e(TAG, " onPlayError error [ " + e.getMessage() + " ] ");
                }
            }
        });
    }
}
