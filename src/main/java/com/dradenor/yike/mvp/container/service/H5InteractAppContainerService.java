/*
 * Service contract that hands an H5 interaction, its callback name, web view type and result to a
 * ContainerManager.
 */
package com.dradenor.yike.mvp.container.service;

import com.syronix.airclass.services.abs.AbsServiceProvider;
import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * H5监听AppContainer接口及消息服务
 */
public interface H5InteractAppContainerService extends AbsServiceProvider {
    void handleInteract(ContainerManager containerManager, String callback, String webViewType, String result);
}
