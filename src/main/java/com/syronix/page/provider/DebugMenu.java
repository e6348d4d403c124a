package com.syronix.page.provider;

/**
 * The default provider factory of a hybrid page activity: the same providers as a page in a
 * fragment gets by default; pages override what they show differently.
 */
public class DebugMenu extends NetPayResultStatus {
    private final DefaultPageProviders defaults = new DefaultPageProviders();

    @Override
    public LoadingProvider createLoadingProvider() {
        return defaults.createLoadingProvider();
    }

    @Override
    public ExitDialogProvider createExitDialogProvider() {
        return defaults.createExitDialogProvider();
    }

    @Override
    public LastPcContent createLastPcContent() {
        return defaults.createLastPcContent();
    }
}
