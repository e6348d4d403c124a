/*
 * Holds a page's loading, exit and progress providers, each made lazily by the matching create
 * method and then cached. attach creates all three and attaches them to the page. The lifecycle
 * calls only reach providers that already exist, and onDestroy releases all three. The exit
 * provider is attached and released only when it is a BaseBackPressHandler, because
 * ExitDialogProvider itself has only onBack.
 */
package com.syronix.page.provider;

import com.syronix.page.AdxAdExchangeStatus;

/**
 * The providers of one hybrid page (loading states, exit handling, progress), each made on first
 * use and attached to the page together.
 */
public abstract class PageProviders {
    /**
     * Null until the matching getter or attach creates it.
     */
    private LoadingProvider loadingProvider;
    private ExitDialogProvider exitDialogProvider;
    private LastPcContent progressProvider;

    protected abstract LoadingProvider createLoadingProvider();

    protected abstract ExitDialogProvider createExitDialogProvider();

    protected abstract LastPcContent createLastPcContent();

    public LoadingProvider getLoadingProvider() {
        // A create method that returns null is called again on the next get, since null marks "not
        // created".
        if (loadingProvider == null) {
            loadingProvider = createLoadingProvider();
        }
        return loadingProvider;
    }

    public ExitDialogProvider getExitDialogProvider() {
        if (exitDialogProvider == null) {
            exitDialogProvider = createExitDialogProvider();
        }
        return exitDialogProvider;
    }

    public LastPcContent getLastPcContent() {
        if (progressProvider == null) {
            progressProvider = createLastPcContent();
        }
        return progressProvider;
    }

    public void attach(AdxAdExchangeStatus page) {
        // Attaches in a fixed order, loading, then exit, then progress; a null provider is
        // skipped.
        LoadingProvider loading = getLoadingProvider();
        if (loading != null) {
            loading.onAttach(page);
        }
        ExitDialogProvider exit = getExitDialogProvider();
        if (exit instanceof BaseBackPressHandler) {
            ((BaseBackPressHandler) exit).onAttach(page);
        }
        LastPcContent progress = getLastPcContent();
        if (progress != null) {
            progress.onAttach(page);
        }
    }

    public void onStart() {
        // Reads the field, not the getter, so a lifecycle call before attach creates nothing.
        if (loadingProvider != null) {
            loadingProvider.onStart();
        }
    }

    public void onResume() {
        if (loadingProvider != null) {
            loadingProvider.onResume();
        }
    }

    public void onStop() {
        if (loadingProvider != null) {
            loadingProvider.onStop();
        }
    }

    /**
     * Releases the providers but keeps them in the fields, so a later getter returns the released
     * instances rather than new ones.
     */
    public void onDestroy() {
        if (loadingProvider != null) {
            loadingProvider.onDestroy();
        }
        if (exitDialogProvider instanceof BaseBackPressHandler) {
            ((BaseBackPressHandler) exitDialogProvider).onRelease();
        }
        if (progressProvider != null) {
            progressProvider.onRelease();
        }
    }
}
