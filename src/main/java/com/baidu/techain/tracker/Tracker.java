/*
 * Base tracker set up from a Builder. The constructor copies the builder's config, subject and
 * time unit, fixes the session timeout, raises the batch size to a minimum and applies the
 * builder's log level to the Logger class. The enabled flag starts true and, as an AtomicBoolean,
 * is read and written atomically.
 */
package com.baidu.techain.tracker;

import android.content.Context;

import com.baidu.techain.config.TrackerConfig;
import com.baidu.techain.log.LogLevel;
import com.baidu.techain.log.Logger;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Tracker {

    public final AtomicBoolean enabled = new AtomicBoolean(true);

    public Subject subject;

    public TrackerConfig config;

    public final long sessionTimeout;

    public final int batchSize;

    public final TimeUnit timeUnit;

    public Tracker(Builder builder) {
        config = builder.config;
        subject = builder.subject;
        LogLevel logLevel = builder.logLevel;
        // Fixed at 15 whatever the builder holds; no builder field feeds it.
        sessionTimeout = 15;
        // Batch size is at least 2: a maxEvents of 0 or 1 gives 2, while the default 10 stays 10.
        batchSize = builder.maxEvents < 2 ? 2 : builder.maxEvents;
        timeUnit = builder.timeUnit;
        Logger.setLevel(logLevel);
        Logger.debug("a", "Tracker created successfully.");
    }

    public static class Builder {
        public final TrackerConfig config;

        public final String appId;

        public final String channel;

        public final Context context;

        public int maxEvents;

        public Subject subject;

        public boolean debug;

        public LogLevel logLevel;

        public TimeUnit timeUnit;

        /**
         * Defaults are no subject, debug off, logging OFF, 10 max events and seconds as the time
         * unit. Callers change them by setting the public fields before handing the builder to a
         * Tracker.
         */
        public Builder(TrackerConfig config, String appId, String channel, Context context) {
            this.subject = null;
            this.debug = false;
            this.logLevel = LogLevel.OFF;
            this.maxEvents = 10;
            this.timeUnit = TimeUnit.SECONDS;
            this.config = config;
            this.appId = appId;
            this.channel = channel;
            this.context = context;
        }
    }
}
