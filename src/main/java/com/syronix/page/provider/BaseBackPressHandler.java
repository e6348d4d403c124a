package com.syronix.page.provider;

import android.app.Activity;

import com.syronix.page.AdxAdExchangeStatus;
import com.syronix.page.model.PageParams;

/**
 * The default back-press handling of a hybrid page: the page closes unless its parameters
 * forbid going back.
 */
public class BaseBackPressHandler implements ExitDialogProvider {
    protected Activity hostActivity;
    protected PageParams pageConfig;
    protected AdxAdExchangeStatus pageDelegate;

    public void onAttach(AdxAdExchangeStatus page) {
        pageDelegate = page;
        hostActivity = page.getActivity();
        pageConfig = page.getPageParams();
    }

    public void onBack() {
        if (pageConfig != null && pageConfig.forbidBack) {
            return;
        }
        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.finish();
        }
    }

    /** Called when the user confirmed closing the page, just before it finishes. */
    public void onCloseConfirmed() {
    }

    public void onRelease() {
        hostActivity = null;
        pageDelegate = null;
    }
}
