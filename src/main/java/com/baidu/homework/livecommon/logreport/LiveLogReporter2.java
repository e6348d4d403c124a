/*
 * Collects log events as JSON objects in one process-wide buffer and sends them together as a
 * single JSON array when report is called. add and the snapshot taken in report share the instance
 * lock, and the request itself is sent outside that lock. No listeners are passed, so the response
 * and any error are not examined.
 */
package com.baidu.homework.livecommon.logreport;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buffers live-class log events and sends them to the server in one batch on {@link #report()}.
 */
public final class LiveLogReporter2 {
    private static final LiveLogReporter2 INSTANCE = new LiveLogReporter2();
    /**
     * Upper bound on buffered events; beyond it the oldest event is dropped.
     */
    private static final int MAX_PENDING = 200;

    private final List<JSONObject> pending = new ArrayList<>();

    private LiveLogReporter2() {
    }

    public static LiveLogReporter2 getInstance() {
        return INSTANCE;
    }

    /** Adds one event with its key/value parameters. */
    public synchronized void add(String event, String... params) {
        JSONObject item = new JSONObject();
        try {
            item.put("event", event);
            // event and time are put first, so a parameter named "time" replaces the timestamp.
            item.put("time", System.currentTimeMillis());
            // Parameters are read as pairs, and a trailing key without a value is skipped; for
            // example, three strings add one pair.
            for (int i = 0; params != null && i + 1 < params.length; i += 2) {
                item.put(params[i], params[i + 1]);
            }
        } catch (Exception ignored) {
            // If JSONObject.put throws, the whole event is dropped.
            return;
        }
        pending.add(item);
        if (pending.size() > MAX_PENDING) {
            // Runs at most once per add, which keeps the buffer at 200 entries.
            pending.remove(0);
        }
    }

    /** Sends the buffered events; nothing is sent when none are pending. */
    public void report() {
        JSONArray batch;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new JSONArray(pending);
            pending.clear();
        }
        NetRequest.request(BaseApplication.getApplication(), new ReportInput(batch.toString()), null, null);
    }

    static class ReportInput extends InputBase {
        private final String logs;

        ReportInput(String logs) {
            this.logs = logs;
            __aClass = Object.class;
            __url = "/course/log/livereport";
            __method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("logs", logs);
            return params;
        }

        @Override
        public String toString() {
            return LiveContext.getBaseUrl() + __url + "?";
        }
    }
}
