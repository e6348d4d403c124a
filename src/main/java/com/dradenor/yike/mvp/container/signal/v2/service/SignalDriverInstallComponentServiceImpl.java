/*
 * Chooses which signal driver service backs a room and registers it. The constructor does nothing
 * when the offline cache reports a fused state. Otherwise it picks, in priority order, the
 * local-signal record driver, the mixed-room driver, the old driver for rooms that are not living
 * rooms, or the living-room driver, and registers that choice at once. register then calls
 * register on the chosen delegate again before registering this wrapper itself.
 */
package com.dradenor.yike.mvp.container.signal.v2.service;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.container.ContainerModeHelper;
import com.dradenor.yike.mvp.container.signal.v2.service.mix.MixRoomSignalDriverContainerComponentServiceImpl;
import com.dradenor.yike.mvp.message.service.SignalDriverOldComponentServiceImpl;
import com.dradenor.yike.mvp.video.StreamPlayerController;

@ComponentAlias(name = "【信令驱动主服务】")
public class SignalDriverInstallComponentServiceImpl extends AbsComponentServiceV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when offline fusion skips setup; otherwise it holds the delegate chosen and
     * registered in the constructor.
     */
    private AbsComponentService delegateService;
    public SignalDriverInstallComponentServiceImpl(ComponentHost componentHost, StreamPlayerController controller, H5PluginController pluginController, long courseId, long planId, boolean mixRoom) {
        super(componentHost);
        // Returning early leaves delegateService null, so register later registers only this
        // wrapper.
        if (OfflineCacheHolder.INSTANCE.getFusionState().isOfflineFused()) {
            SignalLogger.debug("cs-signalDrive","离线融合不开启信令服务");
            return;
        }

        // Defaults to false, so a missing config chain, caught below, falls through to the other
        // drivers.
        boolean useLocalSignal = false;
        try {
            useLocalSignal = StyleConfigDTO.isSwitchOn(ClassRoomData.ClassInfoProvider.getRoomData(courseId,planId).teachingPlan.studentTplConf.styleConfigDTO.signoLocalSource.type);
        }catch (Exception e){
            // 配置缺失时视为未启用本地信令
        }
        SignalLogger.debug("cs-signalDrive","是否启用本地信令文件= "+useLocalSignal+" , 是否融合直播间= "+ mixRoom);
        // The local-signal check wins over mixRoom, so a mixed room with the switch on still gets
        // the record driver. Unlike the other branches, this one passes
        // ServiceLocator.getInstance() as the host instead of componentHost.
        if (useLocalSignal) {
            delegateService = new RecordRoomSignalDriverContainerComponentServiceImpl(ServiceLocator.getInstance(),
                    controller, pluginController, courseId, planId).register();

        } else if (mixRoom){
            delegateService = new MixRoomSignalDriverContainerComponentServiceImpl(componentHost,controller,
                    pluginController,
                    courseId,
                    planId).register();
        }else if (!ContainerModeHelper.isLivingRoom(courseId,planId)) {
            delegateService = new SignalDriverOldComponentServiceImpl(componentHost,controller,
                    pluginController,
                    courseId,
                    planId).register();
        }else {
            delegateService = new LivingRoomSignalDriverContainerComponentServiceImpl(componentHost,
                    controller, pluginController, courseId, planId).register();
        }

    }


    @Override
    public <C extends AbsComponentService> C register() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39555, new Class[0], AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        if (delegateService != null) {
            delegateService.register();
        }
        return (C) super.register();
    }
}
