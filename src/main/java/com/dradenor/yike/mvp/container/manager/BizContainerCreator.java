/*
 * Picks one BizContainer implementation from the room ids and the container type. A mixed room, as
 * judged by RoomData.isMixRoom, gets ContainerManagerImpl. Otherwise a half container type gets
 * HalfTypeBizContainer, and anything else gets NormalBizContainer.
 */
package com.dradenor.yike.mvp.container.manager;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;

/**
 * 创建不同类型管理器
 */
public class BizContainerCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BizContainer createBizContainer(ContainerManager container, int containerType, long classId, long lessonId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(containerType), new Long(classId), new Long(lessonId)}, null, changeQuickRedirect, true, 39367, new Class[]{ContainerManager.class, Integer.TYPE, Long.TYPE, Long.TYPE}, BizContainer.class);
        if (proxy.isSupported) {
            // When the redirect handles this static call, its result is returned instead of
            // building a container here.
            return (BizContainer) proxy.result;
        }
        // The mixed-room check comes first. For example, a mixed room whose containerType is also
        // a half type still gets ContainerManagerImpl, not HalfTypeBizContainer.
        if (RoomData.isMixRoom(classId, lessonId)) {
            return new ContainerManagerImpl(container, containerType, classId, lessonId);
        }
        if (RoomData.isHalfType(containerType)) {
            return new HalfTypeBizContainer(container, containerType);
        }
        return new NormalBizContainer(container, containerType);
    }
}
