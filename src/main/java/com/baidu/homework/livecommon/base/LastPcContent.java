package com.baidu.homework.livecommon.base;

import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.listener.H5PluginStatusListener;

/**
 * Status listener of the H5 plugin pages that remembers the page shown last and whether it loaded,
 * and logs every step; listeners of their own extend it and call through.
 */
public class LastPcContent implements H5PluginStatusListener {
    protected static final Logger logger = new Logger("H5Plugin", true);
    private H5PluginConfig lastConfig;
    private boolean lastLoaded;
    private String lastError;

    @Override
    public void onShowing(H5PluginConfig config) {
        lastConfig = config;
        lastLoaded = false;
        lastError = null;
        logger.d("status", "showing " + config);
    }

    @Override
    public void onErrorBeforeShow(String url, String reason) {
        lastError = reason;
        logger.e("status", "not shown " + url + ": " + reason);
    }

    @Override
    public void onShowError(H5PluginConfig config, String url, String description, String failingUrl, int errorCode) {
        lastConfig = config;
        lastLoaded = false;
        lastError = errorCode + " " + description;
        logger.e("status", "load error " + url + " (" + failingUrl + "): " + lastError);
    }

    @Override
    public void onShowSuccess(H5PluginConfig config) {
        lastConfig = config;
        lastLoaded = true;
        lastError = null;
        logger.d("status", "shown " + config);
    }
}
