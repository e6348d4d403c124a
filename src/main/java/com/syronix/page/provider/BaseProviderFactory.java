package com.syronix.page.provider;

/** A provider factory whose progress view is the page's web loading provider. */
public abstract class BaseProviderFactory extends ProviderFactory {
    @Override
    public abstract LoadingViewProvider createLoadingProvider();

    @Override
    public abstract ExitDialogProvider createExitDialogProvider();

    public abstract WebLoadingProvider createWebLoadingProvider();

    @Override
    public LastPcContent createLastPcContent() {
        return createWebLoadingProvider();
    }
}
