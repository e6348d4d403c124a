/*
 * Sets up the mix room controller. On construction it reads the cached init-room stream config,
 * registers a player control service for one stream type, and may start a background worker
 * depending on an app switch. The lifecycle methods supply the in-class page fragment and decide
 * from config whether to show the guide. They also force full screen on every resume and stop the
 * worker on destroy. Patchable methods go through Robust's PatchProxy first and return its result
 * when it takes the call.
 */
package com.dradenor.yike.mvp.mix;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys.ConfigKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.mix.page.MixInClassFragment;
import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.plugin.player.PlayControllerComponentService;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.WorkerController;

public class MixController extends MvpController {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the teacher stream config type is 1. Otherwise, or when reading the config
     * throws first, it stays null.
     */
    private PlayControllerComponentService playController;

    public MixController(MvpHost mvpHost, MvpData data) {
        super(mvpHost, data);
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(data.courseId, data.lessonId);

        try {
            // A null init room or any null link in this chain throws here and is caught below,
            // which only logs the failure.
            int teacherStreamconfType = initRoom.studentTplConf.styleConfigDTO.teacherStreamconf.type;
            LogUtil.logError("stream_sdk", "teacherStreamconfType(0 流, 1 url): " + teacherStreamconfType + "\t同组学生极速模式的形态：" + initRoom.studentTplConf.styleConfigDTO.fastmodeStudentStream + "\t自己极速模式流形态：" + initRoom.studentTplConf.styleConfigDTO.fastmodeOwnStream);
            if (teacherStreamconfType == 1) {
                playController = new PlayControllerComponentService(ServiceLocator.getInstance(), data.courseId, data.lessonId, data.mUserStatusManager);
                playController.register();
            }
        } catch (Exception e) {
            LogUtil.logError("stream_sdk", "play controller init failed: " + e);
        }

        // The worker starts only when the logcat print switch's match is exactly 1. onDestroy
        // stops it whether or not it was started.
        long rule = AppSwitchConfig.getSwitch(ConfigKey.logcatPrintSwitch).match;
        if (rule == 1) {
            WorkerController.Companion.getInstance().start();
        }
    }

    /**
     * Returns the stored play controller and registers nothing. The value may be null, as noted on
     * the field.
     */
    public PlayControllerComponentService registerUserStatusListener() {
        return playController;
    }


    @Override
    public BasePageFragment createPageFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41136, new Class[0], BasePageFragment.class);
        if (result.isSupported) {
            return (BasePageFragment) result.result;
        }
        // A new fragment is built on every call.
        return new MixInClassFragment();
    }

    @Override
    public boolean needShowGuide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41137, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(mvpData.courseId, mvpData.lessonId);
        try {
            // A missing config or any null link throws and is caught, so by default the guide
            // shows (true).
            return StyleConfigDTO.isSwitchOn(initRoom.studentTplConf.styleConfigDTO.guideConfig.showSwitch);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Runs after super.onResume(), so full screen is applied again each time the page comes
        // back to the foreground.
        setFullScreen(true);
    }

    @Override
    public boolean isNotchAdapted(long courseId, long lessonId) {
        // Reports notch adaptation for every course and lesson. The ids are never read.
        return true;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Stops the singleton worker after the base teardown. stop runs even if the logcat switch
        // never started it.
        WorkerController.Companion.getInstance().stop();
    }
}
