package com.syronix.router.services.index;

import com.syronix.router.service.main.MainRoutes;

/**
 * Route keys of the home module.
 */
public interface IIndexMobService {
    String INDEX_ACTIVITY = MainRoutes.INDEX_ACTIVITY;
}
