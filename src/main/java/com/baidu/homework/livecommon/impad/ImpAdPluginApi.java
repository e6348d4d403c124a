/*
 * Marks the insert-ad plugin as a provider that the mutex manager can register.
 */
package com.baidu.homework.livecommon.impad;

import com.baidu.homework.livecommon.mutex.MutexManager;

public interface ImpAdPluginApi extends MutexManager.ILiveRouterProvider {
}
