package com.syronix.page.provider;

/**
 * The providers of a hybrid page in a fragment: a loading provider of the page's choosing
 * ({@link #getLoadingPageProvider()}), plain back handling and the top progress bar.
 */
public class DefaultPageProviders extends PageProviders {
    /** The loading provider; by default one without views, which only tracks the states. */
    public LoadingPageProvider getLoadingPageProvider() {
        return new PayListStatus() {
            @Override
            public void createLoadingView() {
                stateView = type -> { };
            }
        };
    }

    @Override
    protected LoadingProvider createLoadingProvider() {
        return getLoadingPageProvider();
    }

    @Override
    protected ExitDialogProvider createExitDialogProvider() {
        return new BaseBackPressHandler();
    }

    @Override
    protected LastPcContent createLastPcContent() {
        return new CollectionUtils();
    }
}
