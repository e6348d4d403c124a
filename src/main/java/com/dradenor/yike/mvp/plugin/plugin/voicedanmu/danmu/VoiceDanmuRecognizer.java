/*
 * Turns one speech-recognition result into a voice danmu submission and reports the outcome to a
 * ResultCallback. submitRecognition takes the first non-empty "word-level" text from the result's
 * "hypotheses" array and drops any call that comes within 2000 ms of the last accepted one. It
 * then wraps the word in a one-element JSON array and sends it with room data looked up in
 * RoomData for this plugin's time window. A tracking event is logged for the recognition step and
 * again for the server reply or network error. The throttle time is static, so all instances share
 * it.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu;

import android.os.SystemClock;
import android.util.Log;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.VoiceDanmuSubmit;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.VoiceDanmuPlugin;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceDanmuRecognizer extends PluginParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long lessonId = 0;
    private long classId = 0;
    /**
     * Kept as a String: the constructor stores it as given, and setInteractId stores an int's
     * decimal form. getInteractId parses it back, so "" yields 0.
     */
    private String interactId = "";
    private int recognitionState = -1;
    private int sendCount = 0;
    private ScheduledExecutorService executor = null;
    private boolean running = false;
    /**
     * Because this is static, one accepted submission from any instance blocks every instance for
     * the next 2000 ms. It starts at 0, so the first call passes once the device has been up for
     * more than 2 s.
     */
    private static long lastSendTime; //反重复发送 ms

    public VoiceDanmuRecognizer(LiveBaseActivity activity, long startTime, long endTime, PluginType type, long lessonId, long classId, String interactId) {
        super(activity, startTime, endTime, type);
        this.lessonId = lessonId;
        this.classId = classId;
        this.interactId = interactId;
    }
    /** The voice danmu interaction the submissions belong to (from the opening signal). */
    public void setInteractId(int interactId) {
        this.interactId = String.valueOf(interactId);
    }

    /** The interaction id; 0 when none or not a number. */
    public int getInteractId() {
        try {
            // A value outside int range, such as "3000000000", also throws, so it yields 0 as
            // well.
            return Integer.parseInt(interactId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getSendCount() {
        return sendCount;
    }

    /**
     * sendCount is only stored and returned here. submitRecognition takes its own sendIndex
     * argument instead.
     */
    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    /**
     * There are three outcomes. An empty result or malformed JSON calls onFailure without sending
     * anything. A call inside the 2000 ms window returns without calling the callback at all.
     * Otherwise one request is sent, and either the reply or the error listener calls the callback
     * exactly once.
     */
    public void submitRecognition(final long duration, final String result, final int sendIndex,  final ResultCallback<VoiceDanmuSubmit> callback) {
        if (PatchProxy.proxy(new Object[]{new Long(duration), result, new Integer(sendIndex), callback}, this, changeQuickRedirect, false, 47232, new Class[]{Long.TYPE, String.class, Integer.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // If no hypothesis has word-level text, word stays "" and the submission still goes ahead
        // with empty content.
        String word = "";
        if(!StringUtils.isEmpty(result)){
            try {
                // A missing "hypotheses" key or non-JSON text throws JSONException here, which
                // jumps to the catch below before lastSendTime is touched.
                JSONArray recognition = new JSONObject(result).getJSONArray("hypotheses");
                for (int i = 0; i < recognition.length(); i++) {
                    JSONObject jsonObject = (JSONObject) recognition.getJSONObject(i);
                    if (jsonObject.optString("word-level").length() > 0) {
                        word = jsonObject.optString("word-level");
                        break;
                    }
                }
                // The throttle runs after parsing, so only well-formed results start the window.
                // If one is accepted at 10000 ms, a call at 11500 (difference 1500) is dropped
                // silently, as is one at exactly 12000. A call at 12001 is sent.
                long clickElapse = SystemClock.elapsedRealtime();
                if ((clickElapse - lastSendTime) > 2000) {
                    lastSendTime = clickElapse;
                } else {
                    return;
                }
                // For the word "hello", content becomes [{"content":"hello"}].
                JSONArray m = new JSONArray();
                JSONObject word1 = new JSONObject();
                word1.put("content", word);
                m.put(word1);
                final String finalWord = word;
                String content = m.toString();
                // The "interact_id" tag carries sendIndex, not this.interactId.
                EventTracker2.track(LiveStatEvents.voiceDanmakuRecognitionResult, new String[]{"interact_id", ""+sendIndex,
                        "success", "1","duration", ""+duration});
                VoiceDanmuSubmit.Input input = VoiceDanmuSubmit.Input.buildInput(RoomData.getLiveRoomId(endTime, startTime), RoomData.getPathInfo(endTime, startTime),
                        sendIndex, startTime, endTime, lessonId, classId,
                        90, content, RoomData.getPolicyString(endTime,startTime), RoomData.getPathMode(endTime,startTime),
                        this.interactId, RoomData.getClassCommonData(endTime,startTime) );
                LiveRequestSender.sendRequest(activity, input, new NetRequest.ResponseListener<VoiceDanmuSubmit>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(VoiceDanmuSubmit data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 47235, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleSubmit(data);
                    }

                    public void handleSubmit(VoiceDanmuSubmit data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 47234, new Class[]{VoiceDanmuSubmit.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The reply's content is overwritten with the word that was sent, so
                        // onSuccess hands the caller the recognized text whatever the server
                        // returned.
                        data.content = finalWord;
                        // Only status 1 counts as success. Any other status reaches onFailure with
                        // the ask-to-repeat message and is tracked with code 10000.
                        if (data.status == 1) {
                            VoiceDanmuPlugin.logger.e("VoiceSdk ", " 录音结果 发送成功 ");
                            callback.onSuccess(data);
                            EventTracker2.track(LiveStatEvents.voiceDanmakuSubmitResult, new String[]{"interact_id", ""+sendIndex,
                                    "success", "1","duration", ""+duration});
                        } else {
                            callback.onFailure("未识别到内容，请重说~");
                            VoiceDanmuPlugin.logger.e("VoiceSdk ", " 录音结果 发送失败 content is null ");
                            EventTracker2.track(LiveStatEvents.voiceDanmakuSubmitResult, new String[]{"interact_id", ""+sendIndex,
                                    "success","0","code","10000","msg","status="+data.status+"server fail",
                                    "duration", ""+duration});
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 47236, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A network failure gives the caller the retry message, and the tracking
                        // event records the NetError's code and text.
                        callback.onFailure("发送失败，请重试");
                        VoiceDanmuPlugin.logger.e("VoiceSdk ", " 录音结果 提交失败 e [ " + android.util.Log.getStackTraceString(e) + " ]");
                        EventTracker2.track(LiveStatEvents.voiceDanmakuSubmitResult, new String[]{"interact_id", ""+sendIndex,
                                "success","0","code",""+e.getErrorCode(),"msg",""+e.toString(),
                                "duration", ""+duration});
                    }
                });
            } catch (JSONException e) {
                // Parse failures use the same user message as an empty result. They are tracked as
                // recognition failures with code 10001, with the raw result in the msg field.
                callback.onFailure("未识别到内容，请重说~");
                VoiceDanmuPlugin.logger.e("VoiceSdk ", " 录音结果 JSONException e [ " + android.util.Log.getStackTraceString(e) + " ]");
                EventTracker2.track(LiveStatEvents.voiceDanmakuRecognitionResult, new String[]{"interact_id", ""+sendIndex,
                        "success", "0","code","10001","msg",""+result,
                        "duration", ""+duration});
            }
        }else {
            // An empty result never reaches the throttle or the network. It fails at once with
            // tracking code 10001.
            callback.onFailure("未识别到内容，请重说~");
            VoiceDanmuPlugin.logger.e("VoiceSdk ", "录音结果 result is null");
            EventTracker2.track(LiveStatEvents.voiceDanmakuRecognitionResult, new String[]{"interact_id", ""+sendIndex,
                    "success", "0","code","10001","msg",""+"rec result is null",
                    "duration", ""+duration});
        }
    }

    public void stop() {
        // stop only clears running. Unlike releaseDanmu, it leaves the executor untouched.
        running = false;
    }

    public void releaseDanmu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VoiceDanmuPlugin.logger.e("VoiceSdk ", "danmuInfo release ");

        try {
            running = false;
            if (executor != null) {
                // shutdown stops new tasks but lets already queued ones finish. Any exception here
                // is logged and not rethrown, so release never throws to its caller.
                executor.shutdown();
            }
        } catch (Exception e) {
            VoiceDanmuPlugin.logger.e("VoiceSdk ", " release error e [ " + android.util.Log.getStackTraceString(e) + " ]");
        }
    }

    /**
     * onSuccess receives the typed reply. onFailure receives a message meant to be shown to the
     * user, not an error code.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onFailure(String error);
    }
}
