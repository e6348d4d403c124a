package com.baidu.homework.livecommon.stats.page;

import java.util.HashMap;

/**
 * A page that adds its own parameters to the page statistics.
 */
public interface PageParamsProvider {

    HashMap<String, Object> getExtraParams();
}
