/*
 * Decides whether AI recognition should run in a live room by combining the room type, a support
 * flag, a switch value, camera permission and the activity's fast-mode state, and every check must
 * pass. Camera permission is read through a routed permission service, and fast mode through the
 * room view model scoped to the activity. All methods are static and hold no state beyond the
 * redirect field.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.helper;

import android.Manifest;

import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.plugin.groupappearance.state.GroupStateManager;

/**
 * AI可用性检测器
 * 职责：检测AI识别是否可用，包括房间类型、是否支持AI、AI识别开关、摄像头权限、是否快速模式
 */
public class AiSupportChecker {
    /**
     * Robust redirect hook: when a call is handled through it, the method returns the redirect's
     * result and skips its own body, the same in every method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean shouldUseAi(LiveBaseActivity activity, boolean isSupportAi, int aiSwitch, long startTime, long endTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Byte(isSupportAi ? (byte) 1 : (byte) 0),
                new Integer(aiSwitch), new Long(startTime), new Long(endTime)}, null, changeQuickRedirect, true, 44972,
                new Class[]{LiveBaseActivity.class, Boolean.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The room type is derived from the session's start and end times, and half-type rooms are
        // rejected in the final check.
        int roomType = RoomData.getEnterType(startTime, endTime);
        boolean fastMode = isFastMode(activity);
        IPermissionCheckService permissionCheckService = ServiceRouter.getService(IPermissionCheckService.class);
        // A missing permission service counts as no permission, so AI is turned off instead of
        // failing on a null reference.
        boolean hasPermission = permissionCheckService != null && permissionCheckService.hasPermission(Manifest.permission.CAMERA);
        // Logged at error level so that every input of the decision appears together on one line.
        GroupStateManager.logger.e("ai check ", " isFastMode " + fastMode + " hasPermission " + hasPermission + "AIDistinguishSwitch " + aiSwitch + " isSupportAi " + isSupportAi +
        "  roomType=" + roomType);
        // Any nonzero aiSwitch counts as on. Example: support true, aiSwitch 1, permission
        // granted, fast mode false and a non-half room give true, and flipping any one of these
        // gives false.
        return !RoomData.isHalfType(roomType) && isSupportAi && aiSwitch != 0 &&
                hasPermission && !fastMode;
    }

    /**
     * 查询摄像头权限，查询结果不使用
     * @param activity Activity
     * @return 始终为 false
     */
    public static boolean requestCameraPermission(LiveBaseActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 44973,
                new Class[]{LiveBaseActivity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        IPermissionCheckService permissionCheckService = ServiceRouter.getService(IPermissionCheckService.class);
        if (permissionCheckService != null) {
            permissionCheckService.hasPermission(Manifest.permission.CAMERA);
        }
        return false;
    }

    /**
     * 检测是否为快速模式
     * @param activity Activity
     * @return 是否为快速模式，无数据时视为是
     */
    public static boolean isFastMode(LiveBaseActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 44974,
                new Class[]{LiveBaseActivity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // ViewModelProviders.of(activity) returns the instance scoped to this activity, so the
        // value is the same one other components of that activity see.
        LivingRoomViewModel roomViewModel = ViewModelProviders.of(activity).get(LivingRoomViewModel.class);
        // A missing holder or a null current value yields true, and in shouldUseAi that keeps AI
        // off until fast mode is known to be off.
        return roomViewModel.fastMode != null && roomViewModel.fastMode.getValue() != null
                ? roomViewModel.fastMode.getValue()
                : true;
    }
}
