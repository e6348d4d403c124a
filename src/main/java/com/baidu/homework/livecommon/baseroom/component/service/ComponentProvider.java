package com.baidu.homework.livecommon.baseroom.component.service;

/**
 * 对外提供的服务
 *
 */
public interface ComponentProvider {
}
