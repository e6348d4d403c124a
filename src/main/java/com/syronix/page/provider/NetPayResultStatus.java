/*
 * Abstract factory whose three create methods come from subclasses. build wraps them in an
 * anonymous PageProviders that calls back into this factory. That PageProviders caches what it
 * creates, so each create method runs once per built object unless it returns null.
 */
package com.syronix.page.provider;

/**
 * The factory of a hybrid page activity's providers; {@link #build()} makes the page's
 * {@link PageProviders} from it.
 */
public abstract class NetPayResultStatus {
    public abstract LoadingProvider createLoadingProvider();

    public abstract ExitDialogProvider createExitDialogProvider();

    public abstract LastPcContent createLastPcContent();

    /**
     * Each call returns a new PageProviders with its own empty cache.
     */
    public PageProviders build() {
        return new PageProviders() {
            @Override
            protected LoadingProvider createLoadingProvider() {
                return NetPayResultStatus.this.createLoadingProvider();
            }

            @Override
            protected ExitDialogProvider createExitDialogProvider() {
                return NetPayResultStatus.this.createExitDialogProvider();
            }

            @Override
            protected LastPcContent createLastPcContent() {
                return NetPayResultStatus.this.createLastPcContent();
            }
        };
    }
}
