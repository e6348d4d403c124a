package com.syronix.router.service.main;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens the main module's pages by route key ({@link MainRoutes}).
 */
public interface MainService extends IProvider {
    /** The intent of the page, with the bundle's values as extras; null for an unknown route. */
    Intent createIntent(String route, Bundle extras);
}
