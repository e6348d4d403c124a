package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * Where the logistics of a reward can be followed: the page (when canJump is 1) or why not.
 */
public class ViewLogisticsInfo implements Serializable {
    public String errDesc = "";
    public int canJump;
    public String url = "";
}
