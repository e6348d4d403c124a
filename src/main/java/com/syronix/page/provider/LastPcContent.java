package com.syronix.page.provider;

import com.syronix.page.AdxAdExchangeStatus;

/**
 * Shows a hybrid page's load progress.
 */
public interface LastPcContent {
    void onAttach(AdxAdExchangeStatus page);

    void onProgressChanged(int progress);

    void onPageFinished();

    void onRelease();
}
