package com.baidu.homework.livecommon.baseroom.component.service.provider;

/**
 * The component host as service providers receive it.
 */
public interface ComponentHost extends com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost {
}
