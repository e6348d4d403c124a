package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/**
 * The value of a room switch: the page it opens.
 */
public class MarketPopopConfig implements Serializable {
    public String url;
}
