/*
 * Supplies the BizContainer that AppContainerPresenter builds on its constructor's arguments.
 */
package com.dradenor.yike.mvp.container.manager;

import com.dradenor.yike.mvp.container.ContainerManager;

public interface BizContainerFactory {
    BizContainer initBizContainer(ContainerManager container, int containerType, long classId, long lessonId);
}
