/*
 * Process-wide singleton that drives the pages shown before the live room. These are an optional
 * permission page, then group, sign-in or download pages depending on permissionStep, and finally
 * the room itself. Each goNextFrom method starts the next activity and sets its own flag, so a
 * repeated call only logs. reset and release clear those flags for the next entry. Sign and group
 * step durations are timed across these calls and written into the cached StepInfo for the lesson.
 */
package com.dradenor.yike.mvp;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.order.CheckOrderStatus;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.plugin.group.GroupActivity;
import com.dradenor.yike.mvp.plugin.permission.PermissionActivity;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.signin.SignInActivity;
import com.dradenor.yike.mvp.process.ProcessNavigator;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

/**
 * describe: pager流程的集中管理
 * 跳转都通过这个类进行
 */
public class PageFlowManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final static Logger logger = new Logger("PageDpc", true);

    /**
     * Chooses where the permission page leads: 0 to download, 1 to group, 2 to sign-in, anything
     * else to download. It is changed only by reset.
     */
    private int permissionStep = 0;
    /**
     * Each flag below guards one transition and turns duplicate calls into log lines until reset
     * or release clears it.
     */
    private boolean roomEntered = false;
    private boolean permissionNavigated = false;
    private boolean signNavigated = false;
    private boolean groupNavigated = false;
    private boolean downloadNavigated = false;
    /**
     * Start times in milliseconds; 0 means that step's timer is not running.
     */
    private long signStartTime;
    private long groupStartTime;

    /**
     * The JVM initialises the holder's static field on the first getInstance call, which gives
     * lazy creation without locking.
     */
    public static class InstanceHolder {
        static PageFlowManager instance = new PageFlowManager();
    }

    public static PageFlowManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Unlike release, this also sets permissionStep. Neither method touches the step timers, so a
     * running sign or group timer carries into the next flow.
     */
    public void reset(int permissionStep) {
        this.permissionStep = permissionStep;
        roomEntered = false;
        permissionNavigated = false;
        signNavigated = false;
        groupNavigated = false;
        downloadNavigated = false;
    }

    public void enterRoom(Activity activity, long courseId, long lessonId, RoomDownInfoList infoList, String from
            , int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), infoList, from,
                Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 37241, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class
                , String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Runs once per reset. The flag is set on both branches, including when the permission
        // page is skipped.
        if (!roomEntered){
            Intent intent;
            boolean isHxType = RoomData.isHxType(lessonId, courseId);
            boolean showedPermission = PermissionCheckUtil.hasShownPermission(lessonId, courseId);
            boolean needPermission = PermissionActivity.needsPermission(activity);
            boolean turnPermission;
            // The permission page is shown when permissions are needed and either the lesson is HX
            // type or the page was never shown for it. For example, a non-HX lesson that already
            // showed the page goes straight to goNextFromPermission.
            if (isHxType && needPermission || !showedPermission && needPermission) {
                turnPermission = true;
                intent = LiveRoomEntryParams.buildIntent(activity, PermissionActivity.class,
                        courseId, lessonId, infoList, from);
                // A positive requestCode lets the caller receive the permission page's result; 0
                // or less starts it plainly.
                if (requestCode > 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            } else {
                turnPermission = false;
                //默认step 0下载页
                goNextFromPermission(activity, courseId, lessonId, infoList);
            }
            // Only non-HX lessons are marked, so an HX lesson can show the page again on each
            // entry while permissions are missing.
            if (!isHxType && turnPermission){
                //非hx类型只展示一次
                PermissionCheckUtil.markPermissionShown(lessonId, courseId);
            }
            roomEntered = true;
            logger.e("pager", "enterRoom start");
        } else {
            logger.e("pager", "enterRoom has already go");
        }
    }

    public void goNextFromPermission(Activity activity, long courseId, long lessonId, RoomDownInfoList infoList) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), infoList}, this, changeQuickRedirect, false, 37242,
                new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!permissionNavigated) {
            Intent intent;
            // permissionStep names the page entered next. Unlike the sign and group methods, this
            // one does not finish the calling activity.
            switch (permissionStep) {
                case 0:
                    intent = ProcessNavigator.getDownIntent(activity, courseId, lessonId, infoList);
                    logger.e("pager", "permissionCheckPageNextGo go downLoad page");
                    break;
                case 1:
                    intent = LiveRoomEntryParams.buildIntent(activity, GroupActivity.class, courseId,
                            lessonId, infoList, "permission");
                    logger.e("pager", "permissionCheckPageNextGo go group page");
                    break;
                case 2:
                    intent = LiveRoomEntryParams.buildIntent(activity, SignInActivity.class, courseId
                            , lessonId, infoList, "permission");
                    logger.e("pager", "permissionCheckPageNextGo go sign page");
                    break;
                default:
                    intent = ProcessNavigator.getDownIntent(activity, courseId, lessonId, infoList);
                    logger.e("pager", "permissionCheckPageNextGo go default downLoad page");
                    break;
            }
            //权限步骤结束，统计上一步的时长
            recordStepDuration(permissionStep, courseId, lessonId);
            //do next
            activity.startActivity(intent);
            // Set after the start call, so an exception from startActivity leaves this transition
            // open for another try.
            permissionNavigated = true;
        } else {
            logger.e("pager", "permissionCheckPageNextGo has already go");
        }
    }

    /**
     * 统计步骤的duration，只在结束step和相邻step中进行
     */
    private void recordStepDuration(int curStep, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(curStep), new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 37243,
                new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // curStep is the step being entered: 2 starts the sign timer, 1 ends sign and starts
        // group, and anything else ends group. With permissionStep 2, sign starts at 10000;
        // goNextFromSign at 15000 stores a sign duration of 5000 and starts group; goNextFromGroup
        // at 18000 stores 3000.
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(lessonId, courseId);
        // Without a cached StepInfo nothing is timed, and no timer starts either.
        if (stepInfo == null){
            return;
        }
        switch (curStep){
            case 1:
                //结束sign
                if (signStartTime > 0){
                    stepInfo.setSignDuration(TimeUtil.nowMillis() - signStartTime);
                    // Cleared after writing so a later call cannot store a second, longer
                    // duration.
                    signStartTime = 0;
                    stepInfo.storeInfoOnly();
                }
                //开始group
                groupStartTime = TimeUtil.nowMillis();
                break;
            case 2:
                //开始sign
                signStartTime = TimeUtil.nowMillis();
                break;
            default:
               //结束group
                if (groupStartTime > 0){
                    stepInfo.setGroupDuration(TimeUtil.nowMillis() - groupStartTime);
                    groupStartTime = 0;
                    stepInfo.storeInfoOnly();
                }
                break;
        }
    }

    public void goNextFromSign(Activity activity, long courseId, long lessonId, RoomDownInfoList infoList) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), infoList}, this, changeQuickRedirect, false, 37244,
                new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!signNavigated) {
            Intent intent = LiveRoomEntryParams.buildIntent(activity, GroupActivity.class, courseId,
                    lessonId, infoList, "sign");
            activity.startActivity(intent);
            // The sign page leaves the back stack once the group page has been started.
            activity.finish();
            // Timing runs after navigation: entering step 1 closes the sign timer and opens the
            // group timer.
            signNavigated = true;
            //统计
            recordStepDuration(1, courseId, lessonId);
            logger.e("pager", "signPageNextGo go group page");
        } else {
            logger.e("pager", "signPageNextGo has already go");
        }
    }

    public void goNextFromGroup(Activity activity, long courseId, long lessonId, RoomDownInfoList infoList) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), infoList}, this, changeQuickRedirect, false, 37245,
                new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!groupNavigated) {
            Intent intent = ProcessNavigator.getDownIntent(activity, courseId, lessonId, infoList);
            activity.startActivity(intent);
            activity.finish();
            groupNavigated = true;
            // Step 0 closes the group timer; a timer started at 18000 and closed at 21000 stores
            // 3000.
            recordStepDuration(0, courseId, lessonId);
            logger.e("pager", "groupPageNextGo go downLoad page");
        } else {
            logger.e("pager", "groupPageNextGo has already go");
        }
    }

    public void goNextFromDownload(Activity activity, LiveRoomEntryParams entryParams, Init init){
        if (PatchProxy.proxy(new Object[]{activity, entryParams, init}, this, changeQuickRedirect, false, 37246,
                new Class[]{Activity.class, LiveRoomEntryParams.class, Init.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (!downloadNavigated){
            // Set before the order check, so a failed check still blocks further calls until reset
            // or release.
            downloadNavigated = true;
            try {
                // Only a false result stops here. A thrown exception is printed and the live room
                // is still opened.
                if (!CheckOrderStatus.checkOrder(activity, entryParams.lessonId, entryParams.courseId)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = MvpData.builderLiveIntent(activity, entryParams.courseId, entryParams.lessonId,
                    entryParams.targetActivity, init, "download");
            // A null intent means no target room class was found for this entry, so the user gets
            // a toast and the download page stays open.
            if (intent != null) {
                activity.startActivity(intent);
                activity.finish();
                logger.e("pager", "downLoadPageNextGo go live page");
            } else {
                logger.e("pager", "未找到小组直播间的目标类");
                ToastUtil.showToast("当前直播间类型不支持");
            }
        } else {
            logger.e("pager", "downLoadPageNextGo has already go");
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("pager", " release ");
        // Clears only the navigation flags.
        roomEntered = false;
        permissionNavigated = false;
        signNavigated = false;
        groupNavigated = false;
        downloadNavigated = false;
    }
}
