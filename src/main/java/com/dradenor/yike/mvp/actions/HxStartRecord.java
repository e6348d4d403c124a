/*
 * Starts a streaming voice evaluation through the VoiceTestManager singleton on request from the
 * page, and relays its result back through RecordCallback. It reads st, fr, rt, ak, key and
 * isChinese from the payload and passes the whole payload on as a string. The MvpHost path uses
 * opt getters, stamps startTime, caches the payload on the video presenter before starting, and
 * gives the callback a weak host reference so onStop can dispatch that cache. The playback and
 * pre-live paths read st, fr and rt with strict getters and pass no host. An overtime key, when
 * present, arms the CollectionUtils timer that HxStopRecord stops.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.CollectionUtils;
import com.baidu.homework.livecommon.voice.EngineListener;
import com.baidu.homework.livecommon.voice2.VoiceTestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.voice.v1.evaluate.config.EvaluateData;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;
import com.dradenor.yike.mvp.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "HDStartRecord")
public class HxStartRecord extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A supported PatchProxy call means the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37303, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("HDStartRcord", "jsonObject [ " + jSONObject + " ] ");
        // A null activity or a null payload ends the request, and the page gets no reply.
        if (activity == null || jSONObject == null) {
            return;
        }
        if (activity != null && (activity instanceof MvpHost) && jSONObject != null) {
            MvpHost mvpHost = (MvpHost) activity;
            try {
                // opt getters never throw: a missing st or isChinese reads as 0 and a missing
                // string as empty, so recording still starts with an incomplete payload.
                int optInt = jSONObject.optInt("st");
                String optString = jSONObject.optString("fr");
                String optString2 = jSONObject.optString("rt");
                String optString3 = jSONObject.optString("ak");
                String optString4 = jSONObject.optString("key");
                int isChinese = jSONObject.optInt("isChinese");
                // startTime goes into the payload itself, so both the cached copy and the string
                // handed to startStreamTest carry it.
                jSONObject.put("startTime", System.currentTimeMillis());
                // Keep the recording parameters with the live room until the recording stops
                mvpHost.getController().getVideoPresenter().cacheH5Message(MvpController.isLessonActive, jSONObject.toString());
                // Arguments are not in reading order: rt comes before st, and key comes before fr
                // and ak. Only this branch passes true first and a real host to RecordCallback.
                VoiceTestManager.getInstance().startStreamTest(true, optString2, optInt, jSONObject.toString(), "", "", optString4, optString, optString3, isChinese == 1, new RecordCallback(webViewCallback, mvpHost));
                if (jSONObject.has("overtime")) {
                    // has() checks only that the key is present; optDouble returns NaN for a value
                    // that is not numeric.
                    CollectionUtils.getInstance().setOvertime((Activity) mvpHost, VoiceTestManager.getInstance(), jSONObject.optDouble("overtime"));
                }
            } catch (Exception e2) {
                // Any failure, in caching or in starting, is only printed; the page gets no error
                // reply.
                e2.printStackTrace();
            }
        } else if (activity instanceof PlaybackHost) {
            PlaybackHost playbackHost = (PlaybackHost) activity;
            try {
                // getInt and getString throw JSONException when st, fr or rt is missing; the catch
                // swallows it, so no recording starts.
                int i2 = jSONObject.getInt("st");
                String string = jSONObject.getString("fr");
                String string2 = jSONObject.getString("rt");
                String optString5 = jSONObject.optString("ak");
                String optString6 = jSONObject.optString("key");
                // With a null host, RecordCallback.onStop has nothing to dispatch, and this
                // payload carries no startTime.
                VoiceTestManager.getInstance().startStreamTest(false, string2, i2, jSONObject.toString(), "", "", optString6, string, optString5, jSONObject.optInt("isChinese") == 1, new RecordCallback(webViewCallback, (MvpHost) null));
                if (jSONObject.has("overtime")) {
                    CollectionUtils.getInstance().setOvertime((Activity) playbackHost, VoiceTestManager.getInstance(), jSONObject.optDouble("overtime"));
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (activity instanceof PreLiveCacheHybridActivity) {
            try {
                // Same strict reads and null host as the playback branch; only the activity given
                // to setOvertime differs.
                int i3 = jSONObject.getInt("st");
                String string3 = jSONObject.getString("fr");
                String string4 = jSONObject.getString("rt");
                String optString7 = jSONObject.optString("ak");
                String optString8 = jSONObject.optString("key");
                VoiceTestManager.getInstance().startStreamTest(false, string4, i3, jSONObject.toString(), "", "", optString8, string3, optString7, jSONObject.optInt("isChinese") == 1, new RecordCallback(webViewCallback, (MvpHost) null));
                if (jSONObject.has("overtime")) {
                    CollectionUtils.getInstance().setOvertime(activity, VoiceTestManager.getInstance(), jSONObject.optDouble("overtime"));
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * Carries engine events back to the page: only onResult and onStop act, and error, start and
     * volume events are ignored.
     */
    public static class RecordCallback implements EngineListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private HybridWebView.WebViewCallback callback;
        /**
         * Weak, so a pending recording does not keep the live activity reachable; it wraps null
         * for playback and pre-live requests.
         */
        private WeakReference<MvpHost> hostRef;

        @Override
        public void onError(int i2) {
        }

        @Override
        public void onStart2() {
        }

        @Override
        public void onVolume(int i2) {
        }

        public RecordCallback(HybridWebView.WebViewCallback webViewCallback, MvpHost mvpHost) {
            this.callback = webViewCallback;
            this.hostRef = new WeakReference<>(mvpHost);
        }

        /**
         * Passes only the fifth string argument to the page; the double and the other strings are
         * dropped.
         */
        @Override
        public void onResult(double d2, String str, String str2, String str3, String str4, String str5, EvaluateData evaluateData) {
            // When PatchProxy reports the call as supported, the result is not forwarded here.
            if (PatchProxy.proxy(new Object[]{new Double(d2), str, str2, str3, str4, str5, evaluateData}, this, changeQuickRedirect, false, 37304, new Class[]{Double.TYPE, String.class, String.class, String.class, String.class, String.class, EvaluateData.class}, Void.TYPE).isSupported) {
                return;
            }
            if (this.callback != null) {
                Log.e("HxStartRecord", "有回调" + str5);
                this.callback.call(str5);
            }
        }

        /**
         * When the engine stops, the payload cached at start is dispatched through the live host's
         * video presenter. Without a host, or once the host has been collected, nothing happens.
         */
        @Override
        public void onStop() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37305, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                MvpHost mvpHost = this.hostRef.get();
                if (mvpHost != null) {
                    // The static isLessonActive flag keys both the cache and the dispatch, and its
                    // value is read again now rather than taken from start time.
                    mvpHost.getController().getVideoPresenter().dispatchH5Message(MvpController.isLessonActive);
                }
            } catch (Exception e2) {
                // An exception from the presenter is printed and does not reach the engine.
                e2.printStackTrace();
            }
        }
    }
}
