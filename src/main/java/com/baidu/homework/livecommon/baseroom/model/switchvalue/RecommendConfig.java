package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/**
 * The value of the course-recommendation switch.
 */
public class RecommendConfig implements Serializable {
    /** The recommendation shown in the room. */
    public String recommend;
}
