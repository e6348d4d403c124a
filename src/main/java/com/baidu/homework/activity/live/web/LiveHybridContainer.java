package com.baidu.homework.activity.live.web;

import com.syronix.plugin.H5PluginController;

/**
 * A live web page shell: it hosts H5 plugins and can reload its page.
 */
public interface LiveHybridContainer {
    H5PluginController getPluginController();

    void reloadPage();
}
