/*
 * Component service that keeps the room and lesson ids it is built with, passes the component host
 * on to the AbsComponentService base, and presents itself as a ComponentInstallerApi.
 */
package com.dradenor.yike.mvp.plugin.installer;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;

public class DebugDataComponentServiceImpl extends AbsComponentService implements ComponentInstallerApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both ids are set only in the constructor and are protected, so subclasses read them
     * directly.
     */
    protected long roomId;
    protected long lessonId;

    public DebugDataComponentServiceImpl(ComponentServices.ComponentHost componentHost, long roomId, long lessonId) {
        super(componentHost);
        this.roomId=roomId;
        this.lessonId=lessonId;
    }
}
