/*
 * Supplies the control bar's per-room settings as a ControlBarService. createBarComponent reads
 * once whether the room is a half type and whether the score-permission switch is on. It then
 * returns an anonymous service whose checks combine these captured values with room queries made
 * on each call. roomId and lessonId come from the superclass, which the constructor fills.
 */
package com.dradenor.yike.mvp.plugin.bar.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.registry.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.registry.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.plugin.bar.BarBottomHelper;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentAlias(name = "控制栏")
public class ControlBarComponentServiceImpl extends AbsControlBarComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ControlBarComponentServiceImpl(ComponentHost componentHost,
            MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
            ViewGroup root, UserStatusManager userStatusManager, long roomId, long lessonId,
            boolean isPlayBack) {
        // Passes every argument unchanged to the superclass.
        super(componentHost, mvpVideoPlayerPresenter, root, userStatusManager, roomId, lessonId, isPlayBack);
    }

    @Override
    public ControlBarService createBarComponent(Context context) {
        // An installed Robust patch may return its own service instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 44070,
                new Class[]{Context.class}, ControlBarService.class);
        if (result.isSupported) {
            return (ControlBarService) result.result;
        }
        // Both values are fixed when the service is created, so a later change to the room type or
        // the switch is not seen by the returned service.
        boolean isHalf = RoomData.isHalfType((int) RoomData.getRoomType(roomId, lessonId));
        final boolean hasScorePermission = ClassSwitchHelper.isSwitchOn(roomId, lessonId, SwitchKey.SCORE_PERMISSION);
        return new ControlBarService() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BarBottomHelper createBarView(LiveControlBar controlBar) {
                // Returns null for every bar.
                return null;
            }

            @Override
            public boolean isVisible() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44071,
                        new Class[0], Boolean.TYPE);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // Visible only with score permission in a room that is neither a half type nor an
                // Hx type; the Hx check is made on each call.
                return hasScorePermission
                        && !isHalf
                        && !RoomData.isHxType(roomId, lessonId);
            }

            @Override
            public boolean isMixRoomVisible() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44072,
                        new Class[0], Boolean.TYPE);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // Example: a non-half room that is not a mix room gives true; any half room gives
                // false.
                return !isHalf && !RoomData.isMixRoom(roomId, lessonId);
            }

            @Override
            public boolean isSpeakerAllowed() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44073,
                        new Class[0], Boolean.TYPE);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // Only half rooms can allow the speaker, and only while a
                // TeacherAvatarComponentService is found and reports its avatar shown; a missing
                // service gives false.
                if (isHalf) {
                    TeacherAvatarComponentService avatarService = ServiceLocator.getInstance()
                            .getService(TeacherAvatarComponentService.class);
                    if (avatarService != null && avatarService.isAvatarShown()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        };
    }
}
