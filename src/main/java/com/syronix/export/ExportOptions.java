/*
 * Immutable options made only through Builder. Each builder setter stores one value and returns
 * the builder for chaining, and build copies all six values into final fields. A builder with no
 * setter calls yields false for every flag except hybridEnabled, and null for both references.
 */
package com.syronix.export;

import android.app.Activity;

import com.syronix.hybrid.safe.SafeUrlCheckerConfig;

/**
 * Options of the hybrid container.
 */
public class ExportOptions {
    /** Gets the first look at a URL a hybrid page opens; true means it was handled. */
    public interface RouterInterceptor {
        boolean intercept(Activity activity, String url);
    }

    public final boolean logEnabled;
    public final boolean debug;
    public final boolean hybridEnabled;
    public final boolean safeMode;
    /**
     * Null unless setRouterHook was called, so it needs a null check before intercept.
     */
    public final RouterInterceptor routerHook;
    /**
     * Null unless setUrlCheckerConfig was called.
     */
    public final SafeUrlCheckerConfig urlCheckerConfig;

    /**
     * Private, so instances come only from build. The values are copied, so setter calls on the
     * builder afterwards do not change an instance already built.
     */
    private ExportOptions(Builder builder) {
        logEnabled = builder.logEnabled;
        debug = builder.debug;
        hybridEnabled = builder.hybridEnabled;
        safeMode = builder.safeMode;
        routerHook = builder.routerHook;
        urlCheckerConfig = builder.urlCheckerConfig;
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean debug;
        /**
         * The only option that starts on; every other flag starts false.
         */
        private boolean hybridEnabled = true;
        private boolean safeMode;
        private RouterInterceptor routerHook;
        private SafeUrlCheckerConfig urlCheckerConfig;

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRouterHook(RouterInterceptor routerHook) {
            this.routerHook = routerHook;
            return this;
        }

        public Builder setUrlCheckerConfig(SafeUrlCheckerConfig urlCheckerConfig) {
            this.urlCheckerConfig = urlCheckerConfig;
            return this;
        }

        public Builder setHybridEnabled(boolean hybridEnabled) {
            this.hybridEnabled = hybridEnabled;
            return this;
        }

        public Builder setSafeMode(boolean safeMode) {
            this.safeMode = safeMode;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several option sets, each
         * reflecting the builder's state at that moment.
         */
        public ExportOptions build() {
            return new ExportOptions(this);
        }
    }
}
