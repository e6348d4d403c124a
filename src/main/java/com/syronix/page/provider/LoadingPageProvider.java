package com.syronix.page.provider;

/**
 * The loading / error states of a hybrid page inside a fragment.
 */
public interface LoadingPageProvider extends LoadingViewProvider {
}
