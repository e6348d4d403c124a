package com.syronix.page.provider;

/** A hybrid page's provider factory, as pages name it. */
public abstract class ProviderFactory extends NetPayResultStatus {
}
