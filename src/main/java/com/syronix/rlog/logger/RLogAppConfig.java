/*
 * Holds remote-log settings made through Builder. The context and app key must be passed to the
 * Builder constructor; the app id and product name are optional and stay null unless set.
 */
package com.syronix.rlog.logger;

import android.content.Context;

/**
 * The app's remote-log settings: app key, app id and product name.
 */
public class RLogAppConfig {
    public final Context context;
    public final String appKey;
    public final String appId;
    public final String productName;

    /**
     * Copies the builder's values into final fields, so setter calls made later on the same
     * Builder don't change a config that has already been built.
     */
    private RLogAppConfig(Builder builder) {
        context = builder.context;
        appKey = builder.appKey;
        appId = builder.appId;
        productName = builder.productName;
    }

    public static class Builder {
        private final Context context;
        private final String appKey;
        private String appId;
        private String productName;

        public Builder(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public RLogAppConfig build() {
            return new RLogAppConfig(this);
        }
    }
}
