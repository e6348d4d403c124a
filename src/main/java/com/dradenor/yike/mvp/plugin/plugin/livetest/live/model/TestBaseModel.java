/*
 * Serializable model with two public int fields, interactId and displayType.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.live.model;

import com.baidu.homework.common.utils.INoProguard;

import java.io.Serializable;

public class TestBaseModel implements INoProguard, Serializable {

    public int interactId;
    public int displayType;
}
