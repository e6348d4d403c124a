package com.baidu.homework.livecommon.baseroom.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A switch of the student to another room of the lesson, as the switch signal carries it.
 */
public class SwitchBean implements Serializable {
    public long toLiveRoomId;
    /** 1 when the switch is to be made. */
    public int status;
    /** How the new room is entered. */
    public int enterClassFlowType;
    /** Whether the student is in a "no-mic" (listen-only) room. */
    public boolean isNm;
    /** Signals to replay in the new room. */
    public List<String> signalData = new ArrayList<>();

    /** Reads the switch signal's data. */
    public static SwitchBean convertSignal(JSONObject json) {
        SwitchBean bean = new SwitchBean();
        if (json == null) {
            return bean;
        }
        bean.toLiveRoomId = json.optLong("toLiveRoomId");
        bean.status = json.optInt("status");
        bean.enterClassFlowType = json.optInt("enterClassFlowType");
        bean.isNm = json.optInt("isNm") == 1 || json.optBoolean("isNm");
        JSONArray signals = json.optJSONArray("signalData");
        if (signals != null) {
            for (int i = 0; i < signals.length(); i++) {
                bean.signalData.add(signals.optString(i));
            }
        }
        return bean;
    }

    @Override
    public String toString() {
        return "SwitchBean{toLiveRoomId=" + toLiveRoomId + ", status=" + status + ", enterClassFlowType="
                + enterClassFlowType + ", isNm=" + isNm + ", signals=" + signalData.size() + "}";
    }
}
