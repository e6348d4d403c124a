package com.syronix.component.services.route;

import com.syronix.router.service.main.MainRoutes;

/**
 * Keys of the pages a {@link RouteService} opens.
 */
public final class RouteKey {
    public static final String INIT_ACTIVITY = MainRoutes.INIT_ACTIVITY;
    public static final String INDEX_ACTIVITY = MainRoutes.INDEX_ACTIVITY;

    private RouteKey() {
    }
}
