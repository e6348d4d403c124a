package com.work.debugplugin.config.listener;

import java.util.HashMap;

/** Parameters (name, value) the debug page shows about the current page. */
public interface ParamsProvider {
    HashMap<String, String> getParams();
}
