package com.baidu.homework.livecommon.model;

import com.baidu.homework.livecommon.signal.SignalMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * A live-room signal with everything attached to it on its way: ids and times, where it came
 * from, extra values, and which consumers have handled it.
 */
public class LiveSignal extends SignalMessage implements Cloneable {
    /** Where a signal came from. */
    public static final int FROM_LCS = 1;
    public static final int FROM_SCS = 2;
    public static final int FROM_DELAY = 5;

    public long msg_id;
    public long packageId;
    public int from;
    public int originFrom;
    public String traceId;
    public int version;
    public int sdkVersion;
    public long time;
    public long sig_time;
    public int sig_ss;
    public long roomId;
    public long lessonId;
    public long uid;
    public String pageId;
    public int signalChannel;
    public int signalSnapshot;
    public int smtTypeRust;

    private HashMap<String, Object> ext = new HashMap<>();
    private HashMap<String, Integer> consumed = new HashMap<>();

    // ---- extra values ----

    /** The extra value under {@code key}, or {@code defaultValue}; callers cast it. */
    public Object getExt(String key, Object defaultValue) {
        Object value = ext.get(key);
        return value == null ? defaultValue : value;
    }

    public void setExt(String key, Object value) {
        ext.put(key, value);
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public Map<String, Object> getAllExtra() {
        return new HashMap<>(ext);
    }

    public void mergeExt(Map<String, Object> values) {
        if (values != null) {
            ext.putAll(values);
        }
    }

    // ---- consumption ----

    /** Whether the signal is replayed later rather than handled now. */
    public boolean isExecuteDelayed() {
        return from == FROM_DELAY;
    }

    public synchronized boolean isExecuteConsumed(Object consumer) {
        return consumer != null && consumed.containsKey(key(consumer));
    }

    /** Records that the consumer handled the signal. */
    public synchronized LiveSignal markConsume(Object consumer) {
        if (consumer != null) {
            String k = key(consumer);
            Integer n = consumed.get(k);
            consumed.put(k, n == null ? 1 : n + 1);
        }
        return this;
    }

    /** How many times the consumer has handled the signal, as text. */
    public synchronized String getCalConsumeAge(Object consumer) {
        Integer n = consumer == null ? null : consumed.get(key(consumer));
        return String.valueOf(n == null ? 0 : n);
    }

    /** Forgets who handled the signal, so it can be handled again as new. */
    public synchronized void mark2New() {
        consumed.clear();
    }

    private static String key(Object consumer) {
        return consumer.getClass().getName() + "@" + System.identityHashCode(consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public LiveSignal clone() {
        try {
            LiveSignal copy = (LiveSignal) super.clone();
            copy.ext = (HashMap<String, Object>) ext.clone();
            copy.consumed = (HashMap<String, Integer>) consumed.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "LiveSignal{sign_no=" + sign_no + ", msg_id=" + msg_id + ", packageId=" + packageId + ", from=" + from
                + ", originFrom=" + originFrom + ", traceId=" + traceId + ", data=" + data + "}";
    }
}
