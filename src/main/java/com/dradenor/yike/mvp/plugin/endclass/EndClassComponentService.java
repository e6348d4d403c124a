/*
 * Decides whether to show the end-of-class result page and owns the EndClassPlugin that displays
 * it. At construction it subscribes to the player, so that playback completion triggers
 * showEndPage. Callers can also call showEndPage directly through EndClassApi. showEndPage checks
 * a per-class switch, builds the plugin lazily on first use and hands off to it. release4 drops
 * the plugin, so a later call builds a fresh one.
 */
package com.dradenor.yike.mvp.plugin.endclass;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;

public final class EndClassComponentService extends AbsComponentService implements EndClassApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("EndClassComponentService", true);
    private final long classId;
    private final long lessonId;
    private EndClassPlugin endClassPlugin;
    /**
     * Gives code that goes through the companion instance, such as the player listener below,
     * access to the same static logger.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect = null;

        private Companion() {
        }

        public final Logger getLogger() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44470, new Class[0], Logger.class);
            if (result.isSupported) {
                return (Logger) result.result;
            }
            return EndClassComponentService.getLogger();
        }
    }

    public static final Logger getLogger() {
        return EndClassComponentService.logger;
    }

    public EndClassComponentService(ComponentHost controllerProvider, long classId, long lessonId) {
        super(controllerProvider);
        this.classId = classId;
        this.lessonId = lessonId;
        // The player must already be registered with ServiceLocator when this service is built. If
        // it is not, no listener is added, and the page appears only through explicit showEndPage
        // calls.
        PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (playerComponent != null) {
            playerComponent.addPlayerEventListener(new PlayerEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPlayComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44469, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    EndClassComponentService.companion.getLogger().d("endPageShow", "播放完成展示完课结果页");
                    EndClassComponentService.this.showEndPage();
                }
            });
        }
    }

    @Override
    // com.dradenor.yike.mvp.plugin.endclass.EndClassApi
    public void showEndPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44466, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.d("endPageShow", "展示完课结果页或完课弹框");
        // When the switch is off, nothing is created or shown.
        if (shouldShowEndPage()) {
            // The plugin is built only on the first show, using the host context and the group id
            // from the cached class info for this class and lesson. Later calls reuse it until
            // release4 clears it.
            if (this.endClassPlugin == null) {
                ClassRoomData.ClassInfoProvider classInfoProvider = ClassRoomData.ClassInfoProvider.getInstance(this.classId, this.lessonId);
                Context context = this.host.getContext();
                long groupId = classInfoProvider.initData.groupInfos.groupId;
                long curClassId = this.classId;
                long curLessonId = this.lessonId;
                this.endClassPlugin = new EndClassPlugin(context, groupId, curClassId, curLessonId);
            }
            EndClassPlugin endClassPlugin = this.endClassPlugin;
            if (endClassPlugin != null) {
                endClassPlugin.showEndPage();
            }
        }
    }

    public final boolean shouldShowEndPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44467, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only a switch value of exactly 1 enables the page; any other value disables it.
        return ClassSwitchHelper.getSwitchValue(this.classId, this.lessonId, SwitchKey.LU_BO_SUMMARY) == 1;
    }

    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        // Clearing the reference means the next showEndPage builds a new plugin.
        this.endClassPlugin = null;
    }
}
