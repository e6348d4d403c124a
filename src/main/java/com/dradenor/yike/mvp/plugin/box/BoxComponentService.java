/*
 * Watches video playback and, when it ends, decides whether to offer the course-completion reward
 * box. The constructor hooks a listener onto the player component. On completion the listener
 * reads the preloaded room info from the cache, and sends a GetBox request only when its
 * isFinishBox flag equals 1. The reply goes to BoxStatusListener, or to BoxErrorListener on
 * failure. A reply of status 1 comes back into showBox, which builds a BoxPlugin lazily and shows
 * it. release drops that plugin, so a later showBox builds a fresh one.
 */
package com.dradenor.yike.mvp.plugin.box;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GetBox;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.syronix.player.controller.PlayerEventListener;

public final class BoxComponentService extends AbsComponentService implements BoxComponent {
    /**
     * Patch hook checked at the top of each method here: when PatchProxy reports a call as
     * supported, the patch's result is used and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);
    /**
     * One static logger shared with the listener classes through the companion's getLOGGER.
     */
    private static final Logger logger = new Logger("BoxComponentService", true);
    private final long classId;
    private final long courseId;
    /**
     * Null until the first showBox, then reused until release clears it.
     */
    private BoxPlugin plugin;

    public static final Logger getLogger() {
        return logger;
    }

    /**
     * courseId and classId key the preloading cache lookup, the GetBox request and the plugin;
     * host supplies the context for the request and the plugin.
     */
    public BoxComponentService(final ComponentHost host, long courseId, long classId) {
        super(host);
        Intrinsics.checkNotNullParameter(host, "controllerProvider");
        this.courseId = courseId;
        this.classId = classId;
        // When no player component is registered, no listener is set, so this service never runs a
        // completion check.
        PlayerComponent playerComponent = (PlayerComponent) ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (playerComponent != null) {
            playerComponent.setPlayerListener((PlayerEventListener) new PlayerEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPlayComplete() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44083, new Class[0], Void.TYPE).isSupported) {
                        try {
                            // A null cache result leaves num null below, so no request is sent.
                            TeachingPreloading mixRoomInfo = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(BoxComponentService.this.getCourseId(), BoxComponentService.this.getClassId());
                            Logger logger = BoxComponentService.companion.getLOGGER();
                            StringBuilder append = new StringBuilder().append("完课宝箱 isFinishBox：");
                            TeachingPreloading teachingPreloading = mixRoomInfo;
                            TeachingPreloading.MixRoomVideoInfo mixRoomVideoInfo = teachingPreloading != null ? teachingPreloading.mixRoomVideoInfo : null;
                            logger.e("video", append.append(mixRoomVideoInfo != null ? mixRoomVideoInfo.isFinishBox : null).toString());
                            Integer num = null;
                            // num stays null without cached info, becomes 0 when mixRoomVideoInfo
                            // is missing, and otherwise copies isFinishBox; for example
                            // isFinishBox 1 sends the request, while 0 or 2 send nothing.
                            if (teachingPreloading != null) {
                                TeachingPreloading.MixRoomVideoInfo mixRoomVideoInfo2 = teachingPreloading.mixRoomVideoInfo;
                                num = Integer.valueOf(mixRoomVideoInfo2 != null ? mixRoomVideoInfo2.isFinishBox : 0);
                            }
                            if (num != null && num.intValue() == 1) {
                                // The live room id is looked up from the same course and class
                                // pair, so the three ids in the request belong to one room.
                                GetBox.Input buildInput = GetBox.Input.buildInput(BoxComponentService.this.getCourseId(), BoxComponentService.this.getClassId(), RoomData.getLiveRoomId(BoxComponentService.this.getCourseId(), BoxComponentService.this.getClassId()));
                                Context context = host.getContext();
                                // Successful replies go to BoxStatusListener, which may call back
                                // into showBox on this service; failures are only logged.
                                NetRequest.request(context, buildInput, new BoxStatusListener(BoxComponentService.this), new BoxErrorListener());
                            }
                        } catch (Exception e) {
                            BoxComponentService.companion.getLOGGER().e("video", "显示完课宝箱 异常:" + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    public final long getCourseId() {
        return this.courseId;
    }

    public final long getClassId() {
        return this.classId;
    }

    @Override // com.dradenor.yike.mvp.plugin.box.BoxComponent
    public void showBox() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44081, new Class[0], Void.TYPE).isSupported) {
            if (this.plugin == null) {
                // groupId is read only when the plugin is first built, and this needs class info
                // with room and group data for this course and class.
                long groupId = ClassRoomData.ClassInfoProvider.get(this.courseId, this.classId).roomInfo.groupInfos.groupId;
                Context context = this.controllerProvider.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "controllerProvider.context");
                this.plugin = new BoxPlugin(context, groupId, this.courseId, this.classId);
            }
            // show runs on every call, so repeated calls reuse the same plugin.
            BoxPlugin boxPlugin = this.plugin;
            if (boxPlugin != null) {
                boxPlugin.show();
            }
        }
    }

    @Override // com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44082, new Class[0], Void.TYPE).isSupported) {
            // The base release runs first, then the plugin reference is cleared; the next showBox
            // rebuilds the plugin with a freshly read groupId.
            super.release();
            this.plugin = null;
        }
    }

    /**
     * Static holder that gives the listener classes access to the shared logger.
     */
    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Logger getLOGGER() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44087, new Class[0], Logger.class);
            // Returns the patch's logger when a patch handles the call, otherwise the class's
            // static logger.
            return proxy.isSupported ? (Logger) proxy.result : BoxComponentService.getLogger();
        }
    }
}
