package com.syronix.export;

/**
 * Holds the hybrid container's options and the app's hybrid configuration.
 */
public final class ExportCenter {
    private static final ExportCenter INSTANCE = new ExportCenter();

    private ExportOptions options = new ExportOptions.Builder().build();
    private BaseHybridConfig config;

    private ExportCenter() {
    }

    public static ExportCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ExportOptions options, BaseHybridConfig config) {
        if (options != null) {
            this.options = options;
        }
        this.config = config;
    }

    public ExportOptions getOptions() {
        return options;
    }

    /** The app's hybrid configuration, or null before {@link #init}. */
    public BaseHybridConfig getConfig() {
        return config;
    }
}
