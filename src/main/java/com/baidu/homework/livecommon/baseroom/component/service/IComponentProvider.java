package com.baidu.homework.livecommon.baseroom.component.service;

/**
 * A service interface that component services offer and find each other by.
 */
public interface IComponentProvider extends ComponentProvider {
}
