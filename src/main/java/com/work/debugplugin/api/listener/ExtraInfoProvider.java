package com.work.debugplugin.api.listener;

import java.util.HashMap;

/** Extra lines (name, value) the debug page shows about the current page. */
public interface ExtraInfoProvider {
    HashMap<String, String> getExtraInfo();
}
