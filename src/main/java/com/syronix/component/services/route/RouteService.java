package com.syronix.component.services.route;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Builds the intents of pages by key ({@link RouteKey}).
 */
public interface RouteService extends IProvider {
    Intent createIntent(String key, Bundle extras);
}
