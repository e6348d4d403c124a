package com.baidu.homework.livecommon.logreport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The room's node log: an event (user, stream), the node within it (behaviour, init, push, pull)
 * and the node's parameters, written to the play log.
 */
public final class LiveLogReporter {

    /** Events and nodes of the room's user log. */
    public static final class LiveLogEvent {
        public static final String EVENT_live_user = "live_user";
        public static final String NODE_live_user__behaviour = "live_user__behaviour";

        private LiveLogEvent() {
        }
    }

    /** Events and nodes of the stream log. */
    public static final class Keys {
        public static final String EVENT_live_stream = "live_stream";
        public static final String NODE_live_stream__init = "live_stream__init";
        public static final String NODE_live_stream__push = "live_stream__push";
        public static final String NODE_live_stream__pull = "live_stream__pull";

        private Keys() {
        }
    }

    /** Parameters of a user node: its type and content. */
    public static final class LiveLogParamsBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public static LiveLogParamsBuilder newBuilder() {
            return new LiveLogParamsBuilder();
        }

        public LiveLogParamsBuilder setType(int type) {
            params.put("type", String.valueOf(type));
            return this;
        }

        public LiveLogParamsBuilder setContent(String content) {
            params.put("content", content);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    /** Parameters of a stream node: its status, message and error code. */
    public static final class ParamsBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public static ParamsBuilder create() {
            return new ParamsBuilder();
        }

        public ParamsBuilder status(int status) {
            params.put("status", String.valueOf(status));
            return this;
        }

        public ParamsBuilder message(String message) {
            params.put("message", message);
            return this;
        }

        public ParamsBuilder errorCode(Object code) {
            params.put("errorCode", String.valueOf(code));
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    private LiveLogReporter() {
    }

    public static void report(String event, String node, Map<String, String> params) {
        String[] keyValues = new String[2 + (params == null ? 0 : params.size() * 2)];
        keyValues[0] = "node";
        keyValues[1] = node;
        int i = 2;
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                keyValues[i++] = e.getKey();
                keyValues[i++] = e.getValue();
            }
        }
        LivePlayReporter.report("livelog", event, keyValues);
    }
}
