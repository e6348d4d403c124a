/*
 * Declares the component contract for asking whether the camera view is full screen.
 */
package com.dradenor.yike.mvp.plugin.camerafull.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface CameraFullScreenService extends ComponentProvider {


  boolean isFullScreen();



}
