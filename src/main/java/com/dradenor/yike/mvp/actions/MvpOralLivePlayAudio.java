/*
 * Handles the page's livePlayAudio request: it reads actionType, localRecordId and url from the
 * JSON params, sets a fresh play listener on the OralRecorder singleton, then starts or stops
 * playback. Playback events come back through that listener. Preparation reports status 1 and a
 * stop reports status 2 through returnCallback. Finish and error instead post a fixed action_type
 * message to the web view when it is a CacheHybridWebView.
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
import com.dradenor.yike.mvp.util.audio.PlayListenerAdapter;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "livePlayAudio")
public class MvpOralLivePlayAudio extends WebAction {

    /**
     * Hot-fix hook shared by every method here: when PatchProxy reports a patch as supported for a
     * method, the patched code runs and the method body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * action 入口
     * "actionType":1,  1 开始 其他 结束
     * "localRecordId":录音id
     * "url": 录音在线 url  如果url有值则播放在线
     */
    @Override
    public void onAction(Activity activity, JSONObject params, final HybridWebView.WebViewCallback returnCallback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37434,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        OralRecorder.logger.e("oral_action", "livePlayAudio params [ " + params + " ] returnCallback [" + returnCallback + " ] ");

        // Missing keys fall back to -1 for actionType and localRecordId and to an empty string for
        // url, so a request without actionType stops playback.
        int actionType = params.optInt("actionType", -1);
        int localRecordId = params.optInt("localRecordId", -1);
        String url = params.optString("url");

        // The listener is set before play or stop is called, so any event raised by that call
        // already finds this request's callback.
        addListener(returnCallback);
        if (actionType == 1) {
            // A non-empty url takes precedence over localRecordId; e.g. actionType 1 with url "x"
            // and localRecordId 3 plays the URL and ignores record 3.
            if (!TextUtils.isEmpty(url)) {
                OralRecorder.getInstance().playUrl(false, url);
            } else {
                OralRecorder.getInstance().playLocal(localRecordId);
            }
        } else {
            // Any actionType other than 1, including the default -1, stops the recorder.
            OralRecorder.getInstance().stop();
        }
    }

    /**
     * Registers a PlayListenerAdapter on the OralRecorder singleton. It turns the recorder's
     * callbacks into status JSON sent to returnCallback, or into native-callback messages on the
     * page's web view.
     */
    private void addListener(final HybridWebView.WebViewCallback returnCallback) {
        if (PatchProxy.proxy(new Object[]{returnCallback}, this, changeQuickRedirect, false, 37435, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.getInstance().setListener(new PlayListenerAdapter() {
            @Override
            public void onStop(String tofull) {
                if (PatchProxy.proxy(new Object[]{tofull}, this, changeQuickRedirect, false, 37436, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The adapter's own onStop runs first, then status 2 is sent to the page.
                super.onStop(tofull);
                JSONObject resultObj = new JSONObject();
                try {
                    // 0：播放失败，1：播放开始（隐藏loading），2：播放结束
                    resultObj.put("status", 2);
                    returnCallback.call(resultObj.toString());
                    OralRecorder.logger.e("oral_action", "livePlayAudio onPlayCompleted params [ " + resultObj.toString() + " ] returnCallback [" + returnCallback + " ] ");
                } catch (JSONException e) {
                    e.printStackTrace();
                    OralRecorder.logger.e("oral_action", "livePlayAudio onPlayCompleted error [ " + e.getMessage() + " ] ");
                }
            }

            // Sends status 1 once the player is prepared; the duration argument is not included in
            // the result.
            @Override
            public void onPrepared(int duration) {
                if (PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false, 37437, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                JSONObject resultObj = new JSONObject();
                try {
                    // 0：播放失败，1：播放开始（隐藏loading），2：播放结束
                    resultObj.put("status", 1);
                    returnCallback.call(resultObj.toString());
                    OralRecorder.logger.e("oral_action", "livePlayAudio onPrepared params [ " + resultObj.toString() + " ] returnCallback [" + returnCallback + " ] ");
                } catch (JSONException e) {
                    e.printStackTrace();
                    OralRecorder.logger.e("oral_action", "livePlayAudio onPrepared error [ " + e.getMessage() + " ] ");
                }
            }

            // On finish, returnCallback is not called. If the callback's web view is a
            // CacheHybridWebView, a cocosStopPlayRecord message is posted through
            // callNativeCallback; other web view types get nothing. The status-2 JSON is only
            // logged.
            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37438, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                JSONObject resultObj = new JSONObject();
                try {
                    // 0：播放失败，1：播放开始（隐藏loading），2：播放结束
                    resultObj.put("status", 2);
                    WebView webView = returnCallback.getWebview();
                    if (webView instanceof CacheHybridWebView) {
                        ((CacheHybridWebView) webView).callNativeCallback("{\"action_type\":\"cocosStopPlayRecord\",\"data\":\"\"}");
                    }
                    OralRecorder.logger.e("oral_action", "livePlayAudio onPlayCompleted params [ " + resultObj.toString() + " ] returnCallback [" + returnCallback + " ] ");
                } catch (JSONException e) {
                    e.printStackTrace();
                    OralRecorder.logger.e("oral_action", "livePlayAudio onPlayCompleted error [ " + e.getMessage() + " ] ");
                }
            }

            // As with onFinish, the error reaches the page only as a cocosPlayErrorRecord message
            // on a CacheHybridWebView. The status-0 JSON with errDes is built just for the log
            // line, and curPos and path are not used.
            @Override
            public void onError(int curPos, String path) {
                if (PatchProxy.proxy(new Object[]{curPos, path}, this, changeQuickRedirect, false, 37439, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                JSONObject resultObj = new JSONObject();
                try {
                    // 0：播放失败，1：播放开始（隐藏loading），2：播放结束
                    resultObj.put("status", 0);
                    resultObj.put("errDes", "播放失败");
                    OralRecorder.logger.e("oral_action", "livePlayAudio onPlayError params [ " + resultObj.toString() + " ] ");

                    WebView webView = returnCallback.getWebview();
                    if (webView instanceof CacheHybridWebView) {
                        ((CacheHybridWebView) webView).callNativeCallback("{\"action_type\":\"cocosPlayErrorRecord\",\"data\":\"\"}");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    OralRecorder.logger.e("oral_action", "livePlayAudio onPlayError error [ " + e.getMessage() + " ] ");
                }
            }
        });
    }
}
