package com.syronix.service.api.config;

/**
 * A configuration switch of the app.
 */
public interface ConfigService {

    boolean isEnabled();
}
