/*
 * Settings that can't be changed, built through Builder. Each setter stores its value and returns
 * the builder for chaining, and build copies every field into a new UbaConfig.
 */
package com.baidu.homework.uba.api;

/**
 * Settings of user-behaviour analytics.
 */
public class UbaConfig {
    public final String appInfo;
    public final String appKey;
    public final String cuid;
    public final boolean debug;
    /**
     * The batch limits are stored as given, with no check that min is at most max.
     */
    public final int batchMin;
    public final int batchMax;
    public final String channel;
    public final String reportUrl;

    /**
     * Copies the fields at build time, so later changes to the builder don't affect a config
     * already built.
     */
    private UbaConfig(Builder b) {
        appInfo = b.appInfo;
        appKey = b.appKey;
        cuid = b.cuid;
        debug = b.debug;
        batchMin = b.batchMin;
        batchMax = b.batchMax;
        channel = b.channel;
        reportUrl = b.reportUrl;
    }

    /**
     * Any field whose setter isn't called stays null, false or 0. One builder can make several
     * configs, each holding the values set at the time of its build.
     */
    public static class Builder {
        private String appInfo;
        private String appKey;
        private String cuid;
        private boolean debug;
        private int batchMin;
        private int batchMax;
        private String channel;
        private String reportUrl;

        public Builder setAppInfo(String appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setCuid(String cuid) {
            this.cuid = cuid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Events are sent in batches of min to max events. */
        public Builder setBatchLimits(int min, int max) {
            this.batchMin = min;
            this.batchMax = max;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        public UbaConfig build() {
            return new UbaConfig(this);
        }
    }
}
