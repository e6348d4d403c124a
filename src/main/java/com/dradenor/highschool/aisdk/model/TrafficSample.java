/*
 * Holds one received-traffic measurement, the byte delta and elapsed milliseconds produced by
 * TrafficMonitor.sample, and writes it into a JSON object.
 */
package com.dradenor.highschool.aisdk.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是流量样本。流量样本包括接收字节数及其时间间隔。
 *
 */
public class TrafficSample {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long totalRxBytes;
    public long timeInterval;

    public void fillJson(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 29726, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bytes are reported in KiB by integer division, so 1536 bytes becomes 1 and anything
        // under 1024 becomes 0.
        jsonObject.put("totalRxBytes", this.totalRxBytes / 1024);
        jsonObject.put("timeInterval", this.timeInterval);
    }
}
