package com.baidu.homework.livecommon.baseroom.component.service;

/**
 * A service interface that room components offer through the component host.
 */
public interface ComponentService extends ComponentProvider {
}
