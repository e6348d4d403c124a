package com.baidu.homework.livecommon.signal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signal of the live room as the long connection delivers it: its number ({@code sign_no}) and
 * JSON data, and what {@link com.baidu.homework.livecommon.model.LiveSignal} attaches to it.
 */
public class LiveSignal extends com.baidu.homework.livecommon.model.LiveSignal implements com.baidu.homework.livecommon.lcs.LcsData {
    /** A number the room's handlers keep with the signal (e.g. a page fetch still pending). */
    public int ext1;

    public LiveSignal() {
    }

    /** Reads a signal as the long connection sends it; null when the text is not a signal. */
    public static com.baidu.homework.livecommon.lcs.LiveSignal parseJsonToModel(String json, long roomId) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            com.baidu.homework.livecommon.lcs.LiveSignal s = new com.baidu.homework.livecommon.lcs.LiveSignal();
            s.sign_no = obj.optInt("sig_no");
            s.data = obj.optString("data");
            s.msg_id = obj.optLong("msg_id");
            s.packageId = obj.optLong("sig_id");
            s.version = obj.optInt("sig_v", 0);
            s.uid = obj.optLong("sig_uid");
            s.sig_ss = obj.optInt("sig_ss");
            s.signalSnapshot = s.sig_ss;
            s.signalChannel = obj.optInt("sig_channel");
            s.sig_time = obj.optLong("sig_time");
            s.pageId = obj.optString("pageId");
            s.lessonId = obj.optLong("lesson_id", obj.optLong("lessonId"));
            s.roomId = obj.optLong("room_id", roomId);
            s.sdkVersion = obj.optInt("sdk_version", 0);
            s.smtTypeRust = obj.optInt("smt", 0);
            s.time = obj.optLong("time_produce", obj.optLong("t"));
            s.traceId = obj.optString("trace_id", null);
            if (s.traceId == null || s.time <= 0) {
                try {
                    JSONObject msgData = new JSONObject(s.data);
                    if (s.traceId == null) {
                        s.traceId = msgData.optString("traceId");
                    }
                    if (s.time <= 0) {
                        s.time = msgData.optLong("t");
                    }
                } catch (JSONException ignored) {
                    // the data is not a JSON object
                }
            }
            return s;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sig_no", sign_no);
            obj.put("data", data);
            obj.put("msg_id", msg_id);
            obj.put("sig_id", packageId);
            obj.put("sig_v", version);
            obj.put("sig_uid", uid);
            obj.put("sig_ss", sig_ss);
            obj.put("sig_channel", signalChannel);
            obj.put("sig_time", sig_time);
            obj.put("pageId", pageId);
            obj.put("lesson_id", lessonId);
            obj.put("room_id", roomId);
            obj.put("trace_id", traceId);
            obj.put("time_produce", time);
            obj.put("from", from);
        } catch (JSONException ignored) {
            // values are plain
        }
        return obj;
    }

    @Override
    public LiveSignal markConsume(Object consumer) {
        super.markConsume(consumer);
        return this;
    }

    @Override
    public LiveSignal clone() {
        return (LiveSignal) super.clone();
    }
}
