package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/**
 * The value of the course-recommendation switch.
 */
public class RecommendConfig implements Serializable {
    /** 1 when courses are recommended in the room. */
    public int recommend;
}
