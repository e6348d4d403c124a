/*
 * Handles a web page's request to start a speech-evaluation recording. It releases the shared
 * audio player, asks for microphone permission, and on grant acknowledges the caller's callback
 * with code 0, then starts the voice engine with options read from the request JSON. Engine events
 * (result, error, throttled volume) become JSON messages with an action_type field, sent through a
 * second callback named NATIVE_CALLBACK on the same web view. A denial or cancel also reports
 * through that second callback. The engine field is shared by the permission callbacks and is set
 * only in onGranted.
 */
package com.dradenor.yike.mvp.actions.tk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.CollectionUtils;
import com.baidu.homework.livecommon.voice.EngineListener;
import com.baidu.homework.livecommon.voice.MicPermissionHelper;
import com.baidu.homework.livecommon.voice2.VoiceSession;
import com.baidu.homework.livecommon.voice2.VoiceTestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.voice.v1.evaluate.config.EvaluateData;
import com.dradenor.yike.mvp.actions.player.AudioPlayer2;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "TKEvaluatingRecordStart")
public class TKEvaluatingRecordStart extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every message in this file is logged at error level through L.e, including normal progress.
     */
    public static final Logger L = new Logger("TKEvalua", true);

    @Override
    public void onAction(Activity activity, final JSONObject params,
                         final HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // When the redirect hook reports the call as handled, the body is skipped; the callbacks
        // below open with the same guard under their own ids.
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback}, this, changeQuickRedirect, false, 37533, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Recording results, errors, volume and denial go to the page under the name
        // NATIVE_CALLBACK, not through the caller's webViewCallback, which only gets the
        // permission-granted acknowledgement.
        final HybridWebView.WebViewCallback tempCallback = new HybridWebView.WebViewCallback("NATIVE_CALLBACK", webViewCallback.getWebview());
        // This runs before the permission request, so the player is released even if permission is
        // then denied.
        AudioPlayer2.getInstance().release();
        L.e("start_Action", " params " + params.toString());
        MicPermissionHelper.requestMicPermission(activity, new MicPermissionHelper.PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37534, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    // Code 0 goes out before the engine starts, so it confirms the permission
                    // grant, not a successful recording.
                    data.put("code", 0);
                    jsonObject.put("data", data);
                    L.e("start_onSuccess", " onSuccess " + jsonObject.toString());
                    webViewCallback.call(jsonObject.toString());
                } catch (JSONException e) {
                    L.e("start_onSuccess_error", " onError " + Log.getStackTraceString(e));
                    e.printStackTrace();
                }
                L.e("start_onSuccess", " onSuccess start recode");
                // Missing keys fall back to defaults: optInt gives 0, optString without a fallback
                // gives an empty string, optBoolean gives false. A request without wordType
                // therefore starts with wordType 0.
                int wordType = params.optInt("wordType");
                String evaluatingText = params.optString("evaluatingText", "");
                String para = params.optString("para", "");
                String questAns = params.optString("quest_ans", "");
                String Im = params.optString("Im", "");
                String key = params.optString("key", "");
                int channel = params.optInt("channel", 0);
                String fr = params.optString("fr");
                boolean isChinese = params.optBoolean("isChinese");
                boolean useLCS = params.optBoolean("useLCS");

                // Kept in the field so onDenied can later find and cancel this engine.
                engine = VoiceTestManager.getInstance();
                RecordResultListener listener = new RecordResultListener(tempCallback, engine);
                // The whole request JSON is passed as a string along with the fields read from it.
                engine.startWithOptions(evaluatingText, wordType, para, questAns, Im, key, fr, isChinese, useLCS, params.toString(), listener);
                // has() is checked first because optDouble returns NaN for a missing key; the
                // overtime is applied only after the engine has started.
                if (params.has("overtime")) {
                    double overtime = params.optDouble("overtime");
                    CollectionUtils.getInstance().setOvertime(activity, VoiceTestManager.getInstance(), overtime);
                }
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37535, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A cancelled permission request is reported exactly like a denial.
                super.onCancel();
                onDenied();
            }

            @Override
            public void onDenied() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37536, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("action_type", "resultCallback");
                    JSONObject data = new JSONObject();
                    data.put("errCode", 0);
                    // When an engine exists and its status is 1, it is cancelled and no errMsg is
                    // added, so the page gets errCode 0 with no message. Otherwise errMsg says
                    // microphone permission is missing and should be enabled.
                    if (engine != null && engine.getStatus() == 1) {
                        engine.cancel();
                    } else {
                        data.put("errMsg", "没有录音权限,请去开启!");
                    }
                    jsonObject.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                L.e("start_onFail", " onFail " + jsonObject.toString());
                tempCallback.call(jsonObject.toString());
            }
        });
    }

    // 当前录音引擎实例
    private VoiceSession engine;

    /**
     * Turns engine events into JSON for the page's callback. When the callback is null, every
     * event is a no-op.
     */
    public static class RecordResultListener implements EngineListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private HybridWebView.WebViewCallback webView;
        /**
         * Held weakly so the listener does not keep the engine alive. Once the engine is gone,
         * wavetime is 0 and localUrl is empty.
         */
        private WeakReference<VoiceSession> engineRef;
        /**
         * Time in milliseconds of the last forwarded volume. Starting at 0 means the first reading
         * always passes the throttle.
         */
        private long lastVolumeTime = 0;

        RecordResultListener(HybridWebView.WebViewCallback webViewCallback, VoiceSession engine) {
            this.webView = webViewCallback;
            this.engineRef = new WeakReference<>(engine);
        }

        @Override
        public void onResult(double score, String audioUrl, String wordList, String bosId, String newWordList, String key, EvaluateData evaluateData) {
            if (PatchProxy.proxy(new Object[]{new Double(score), audioUrl, wordList, bosId, newWordList, key, evaluateData}, this, changeQuickRedirect, false, 37537, new Class[]{double.class, String.class, String.class, String.class, String.class, String.class, EvaluateData.class}, Void.TYPE).isSupported) {
                return;
            }

            String callbackName;
            if (webView != null) {
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();

                JSONObject result = new JSONObject();
                try {
                    int wavetime = 0;
                    if (engineRef.get() != null) {
                        // Integer division: a getType() of 2500 gives a wavetime of 2.
                        wavetime = engineRef.get().getType() / 1000;
                    }

                    result.put("wavetime", wavetime);
                    result.put("stuScore", score);
                    result.put("audioUrl", audioUrl);
                    result.put("localUrl", engineRef.get() != null ? engineRef.get().getSessionId() : "");
                    result.put("bos_id", bosId);
                    // Null or empty lists become empty arrays. A non-empty string must parse as a
                    // JSON array; otherwise the catch skips the remaining puts and the page
                    // receives {}.
                    result.put("wordList", TextUtils.isEmpty(wordList) ? new JSONArray() : new JSONArray(wordList));
                    result.put("newWordList", TextUtils.isEmpty(newWordList) ? new JSONArray() : new JSONArray(newWordList));
                    // The fields are nested twice, as
                    // {"action_type":"resultCallback","data":{"data":{"stuScore":...}}}.
                    data.put("data", result);
                    jsonObject.put("action_type", "resultCallback");
                    jsonObject.put("data", data);
                    L.e("start_onResult", " onResult " + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackName = jsonObject.toString();

                // Exceptions from the web view call are caught here, so they do not propagate back
                // into the engine.
                try {
                    webView.call(callbackName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(int error) {
            if (PatchProxy.proxy(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 37538, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Error 0 sends nothing. Error 1 reports "录音超时" (recording timed out), and any other
            // value reports "评测错误" (evaluation error), always with errCode 0.
            if (error == 0) {
                return;
            }
            if (webView != null) {
                JSONObject result = new JSONObject();
                try {
                    result.put("action_type", "resultCallback");
                    JSONObject data = new JSONObject();
                    data.put("errCode", 0);
                    if (error == 1) {
                        data.put("errMsg", "录音超时");
                    } else {
                        data.put("errMsg", "评测错误");
                    }
                    result.put("data", data);
                    L.e("start_onEnd", " result " + result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.e("start_onEnd", " error " + Log.getStackTraceString(e));
                }
                // Unlike the other callbacks here, this passes the JSONObject itself, not its
                // string form.
                webView.call(result);
            }

        }

        // 录音音量回调，每秒最多回传一次
        @Override
        public void onVolume(int volume) {
            if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 37539, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A reading within 1000 ms of the last forwarded one is dropped. After a send at time
            // t, a reading at t+400 ms is discarded and one at t+1000 ms or later is sent.
            if (System.currentTimeMillis() - lastVolumeTime < 1000) {
                return;
            }
            // The timestamp is updated even when webView is null, so throttling still applies.
            lastVolumeTime = System.currentTimeMillis();
            if (webView != null) {
                String callbackName;
                JSONObject result = new JSONObject();
                try {
                    JSONObject data = new JSONObject();
                    data.put("value", volume);
                    result.put("action_type", "volumnMonitoring");
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.e("start_onUpdateVolume", " error " + Log.getStackTraceString(e));
                }
                callbackName = result.toString();
                L.e("start_onUpdateVolume", " volume " + volume);
                webView.call(callbackName);
            }
        }

        /**
         * The start notification is ignored.
         */
        @Override
        public void onStart2() {

        }
    }
}
