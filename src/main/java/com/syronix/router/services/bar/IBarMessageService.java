package com.syronix.router.services.bar;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Facts the message bar needs about the app's screens.
 */
public interface IBarMessageService extends IProvider {
    /** Whether the home screen is open. */
    boolean isIndexActivityExist();
}
