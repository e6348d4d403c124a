/*
 * Installs the mix room's plugin components and its control bar on top of the shared
 * ComponentInstaller flow. setup() builds the containers and scaffold views that
 * installComponents() then fills. isFullRoomType() reads the room-type switch from the cached
 * init-room config, and installControlBar() registers the mix-specific control bar service. Each
 * overridden method first offers the call to Robust's PatchProxy, and when that reports the call
 * supported, it returns that result instead of running its own body.
 */
package com.dradenor.yike.mvp.mix;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.controlbar.MixControlBarComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.installer.ComponentInstaller;
import com.dradenor.yike.mvp.plugin.installer.LivingRoomScaffoldProviderComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.installer.ViewsProvider;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public final class MixControlBarInstaller extends ComponentInstaller {
    /**
     * Robust redirect handle that every PatchProxy.proxy call in this class passes in. It is
     * static, so one value serves all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MixControlBarInstaller(ViewGroup viewGroup, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager userStatusManager, MvpData mvpData, long roomId, long lessonId) {
        super(viewGroup, mvpVideoPlayerPresenter, userStatusManager, mvpData, roomId, lessonId);
    }

    /**
     * Installs the room's plugin set (installComponents), the mix control bar among them. The set
     * hangs its views in the scaffold's top, bottom and float containers, which the mix room's
     * config-built view does not hold: they are added to the room's top layout first, and the
     * scaffold looks them up there.
     */
    public void setup() {
        ViewGroup room = ComponentServices.ServiceLocator.getInstance().getService(RoomLayoutApi.class).getTopLayout();
        // Inflating with the room as root attaches the plugin containers to it at once, so the
        // scaffold lookup on the next line can find them.
        LayoutInflater.from(this.context).inflate(R.layout.mix_room_plugin_containers, room);
        // The value from register() is cast to ViewsProvider. scaffold has to be set here, before
        // installComponents() runs.
        this.scaffold = ((ViewsProvider) new LivingRoomScaffoldProviderComponentServiceImpl(ComponentServices.ServiceLocator.getHost(), room).register()).getViews();
        installComponents();
    }

    @Override
    public boolean isFullRoomType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41134, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(this.roomId, this.lessonId);
        try {
            // A null init room, any null link in this chain, or a null showSwitch being unboxed
            // throws into the catch. A missing config therefore counts as a full room (true).
            Integer showSwitch = initRoom.studentTplConf.styleConfigDTO.netConfig.showSwitch;
            return StyleConfigDTO.isSwitchOn(showSwitch.intValue());
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void installControlBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The last argument is true only when coursewareDisasterUserSwitch is 1 and
        // coursewareDisasterFlag is not 1. For example, 1 and 0 give true, 1 and 1 give false, and
        // 0 with any flag gives false.
        new MixControlBarComponentServiceImpl(this.componentRegistry, this.videoPresenter, this.pluginContainer, this.userStatusManager, this.roomId, this.lessonId, this.mvpData.preLoadData.coursewareDisasterUserSwitch == 1 && this.mvpData.preLoadData.coursewareDisasterFlag != 1).register();
    }
}
