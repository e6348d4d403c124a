package com.syronix.airclass.live.test.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sample payloads of room signals for the debug panel, as the long connection delivers them:
 * {"sig_no":…, "msg_id":…, "data":"<the signal's own JSON>"}.
 */
public class TestDataProvider {

    /** The signal with a fresh message id. */
    public String getSignData(int signNo) {
        return getSignData(signNo, System.currentTimeMillis());
    }

    public String getSignData(int signNo, long msgId) {
        JSONObject signal = new JSONObject();
        try {
            signal.put("sig_no", signNo);
            signal.put("msg_id", msgId);
            signal.put("data", sampleData(signNo));
        } catch (JSONException e) {
            return "{}";
        }
        return signal.toString();
    }

    /** The body of the signal; signals without a sample get an empty object. */
    public String sampleData(int signNo) {
        switch (signNo) {
            case 15008: // hands up opened
                return "{\"handsUpId\":1,\"duration\":30}";
            case 15009: // hands up closed
                return "{\"handsUpId\":1}";
            case 15003: // on mic
            case 15007: // hang up
            case 15011:
            case 15012:
            case 15015:
            case 15016:
            case 15017:
            case 15018:
            case 15019:
            case 15020:
                return "{\"uid\":0,\"micId\":1}";
            case 51000: // interaction page
                return "{\"pid\":1,\"opType\":1,\"url\":\"\",\"data\":\"{}\"}";
            case 33013: // chat message
                return "{\"content\":\"test message\",\"uname\":\"tester\",\"utype\":1}";
            case 31045: // voice interaction
                return "{\"status\":1}";
            default:
                return "{}";
        }
    }
}
