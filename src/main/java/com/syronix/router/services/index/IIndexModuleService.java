package com.syronix.router.services.index;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens the home module's pages by route key ({@link IIndexMobService}).
 */
public interface IIndexModuleService extends IProvider {
    Intent createIntent(String route, Bundle extras);
}
