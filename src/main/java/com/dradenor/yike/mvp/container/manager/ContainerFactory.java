package com.dradenor.yike.mvp.container.manager;

import com.dradenor.yike.mvp.container.callback2.ContainerManager;

/**
 * 创建容器管理者的工厂
 */
public interface ContainerFactory {

    /**
     * 创建容器管理者
     */
    BizContainer createManager(ContainerManager containerManager, long lectureId, long resourceId);

}
