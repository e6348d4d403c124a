package com.syronix.page.provider;

import com.syronix.page.AdxAdExchangeStatus;

/**
 * The loading / error states of a hybrid page.
 */
public interface LoadingProvider {
    void onAttach(AdxAdExchangeStatus page);

    void showLoading();

    void hideLoading();

    /** The page finished with an error. */
    void showErrorView();

    /** The web view reported a load error. */
    void showReceivedError();

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();
}
