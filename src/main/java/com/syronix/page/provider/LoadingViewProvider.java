package com.syronix.page.provider;

/** The loading and error views a hybrid page shows over its web view. */
public interface LoadingViewProvider extends LoadingProvider {
}
