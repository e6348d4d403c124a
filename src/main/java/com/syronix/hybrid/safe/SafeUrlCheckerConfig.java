package com.syronix.hybrid.safe;

/**
 * The safe-URL check of hybrid pages: whether it is on, and the service that says whether a host
 * may be opened.
 */
public class SafeUrlCheckerConfig {
    private final boolean enable;
    private final String apiUrl;

    private SafeUrlCheckerConfig(Builder builder) {
        this.enable = builder.enable;
        this.apiUrl = builder.apiUrl;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public static class Builder {
        private boolean enable;
        private String apiUrl;

        public Builder setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        public SafeUrlCheckerConfig build() {
            return new SafeUrlCheckerConfig(this);
        }
    }
}
