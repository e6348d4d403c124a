package com.baidu.homework.common.net.model.v1;

/**
 * One server-side switch: match 1 means on; val carries the switch's value.
 */
public class AppSwitchItem implements java.io.Serializable {
    public long match;
    public String val;
}
