package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/**
 * The value of a room switch: the page it opens and, for ads, the request that fetches them.
 */
public class ImpAdConfig implements Serializable {
    public String url;
    public String requestUrl;
}
