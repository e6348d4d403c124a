package com.syronix.router.service.main;

/**
 * Route keys of the main module's pages.
 */
public final class MainRoutes {
    public static final String INDEX_ACTIVITY = "/app/index/home";
    public static final String INIT_ACTIVITY = "/app/init";

    private MainRoutes() {
    }
}
