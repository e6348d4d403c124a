/*
 * Marker interface that lets this component be registered as a service.
 */
package com.dradenor.yike.mvp.hx.previewscreenshot.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface IdentifyYellowComponentService extends ComponentProvider {
}
