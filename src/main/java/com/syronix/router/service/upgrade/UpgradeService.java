package com.syronix.router.service.upgrade;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Checks for a newer app version and offers it.
 */
public interface UpgradeService extends IProvider {
    /** silent: no "already up to date" message; auto: the check was not asked for by the user. */
    void checkUpgrade(Activity activity, boolean silent, boolean auto);
}
