package com.syronix.page.provider;

/** Shows a hybrid page's loading progress. */
public interface WebLoadingProvider extends LastPcContent {
}
