/*
 * Adds no members to ComponentProvider; it only gives that type its own name.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface VoiceDanmuService extends ComponentProvider {
}
