/*
 * Moves the live classroom to another live room, for the course and lesson taken from the host at
 * construction. switchClassroom takes one of three routes. It restarts the StepManager enter-room
 * flow when enterClassFlowType is 1. It switches in place for target room types 3, 4, 5, 7, 8 and
 * 9. For any other type it runs the StepManager flow again. The in-place route rebuilds the room
 * Init from caches and hands it to the host. restoreSignal then fetches restore data behind a
 * waiting dialog, after which presenters, layout and state are reset and buffered signals
 * replayed.
 */
package com.dradenor.yike.mvp.change.switchroom;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomEvents;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.data.loader.SignalRestoreLoader;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.RoomUtil;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.dialogs.WaitingDialog;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.data.LabelIdSaver;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.process.MdtChangeLiveResetData;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 切换教室控制器
 */
public class RoomSwitchController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long courseId;
    private long lessonId;
    private MvpHost host;
    private LiveBaseActivity activity;
    private WaitingDialog waitingDialog;
    /**
     * Holds the value returned by the loader's execute(); the result reports later pass it to
     * RoomUtil.getHost.
     */
    private String restoreLoader = "";

    public RoomSwitchController(MvpHost mvpHost) {
        this.host = mvpHost;
        activity = mvpHost.getActivity();
        courseId = mvpHost.getMvpData().courseId;
        lessonId = mvpHost.getMvpData().lessonId;
    }

    public void switchClassroom(SwitchBean switchBean) {
        if (PatchProxy.proxy(new Object[]{switchBean}, this, changeQuickRedirect, false, 37930, new Class[]{SwitchBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracked on every call before any filtering, so it counts attempts. The success event at
        // the end is reached only by the in-place and fallback routes.
        EventTracker2.track(RoomEvents.crossStreamLongConnEvent, "lessonid", "" + lessonId,  "liveRoomId", "" + switchBean.toLiveRoomId);
        EnterRoomStatistics.logInfo(new KeyValueBuilder("切换教室：").append2("courseId", courseId).append2("lessonId", lessonId).append2("switchBean", switchBean).build());
        MvpData mvpData = host.getMvpData();
        EnterRoomStatistics.logDebug("切换教室：newLiveRoomId =" + switchBean.toLiveRoomId + "，curLiveRoomId=" + mvpData.liveRoomId);
        // A switch to the room already in use is dropped. For example, liveRoomId 1001 to
        // toLiveRoomId 1001 does nothing beyond the logs and the attempt event.
        if (mvpData.liveRoomId == switchBean.toLiveRoomId) {
            EnterRoomStatistics.logSkip("切换教室：roomId相同，过滤");
            return;
        }
        // For isNm beans, signalData is cleared before changeRoom, so onResult replays no buffered
        // signals for this switch.
        if (switchBean != null && switchBean.isNm && host instanceof AbsLiveRoomActivity) {
            switchBean.signalData = null;
            ((AbsLiveRoomActivity) host).readSavedFlags().changeRoom(switchBean);
        }
        EnterRoomStatistics.logDebug("切换教室,是否新流程:" + (switchBean.enterClassFlowType == 1));

        // New enter-class flow: resets live data and restarts the StepManager steps from the
        // activity. Unlike the fallback branch, it passes an extra trailing true to init and
        // returns before the success event.
        if (switchBean.enterClassFlowType == 1) {
            MdtChangeLiveResetData.resetLiveData();
            StepManager.getInstance().init(courseId, lessonId, switchBean, true, false, "mvp", 0, "", true);
            StepManager.getInstance().startStep(new WeakReference<>(activity));
            return;
        }
        // Label data is saved under the current liveRoomId before the caches change. It is
        // restored for the target room after the new Init is built.
        LabelIdSaver.saveLabelIdData(courseId, lessonId, mvpData.liveRoomId, mvpData.mUserStatusManager);
        InitCache.modifyBecauseChange(courseId, lessonId, switchBean.toLiveRoomId);
        // The added-user list is read from the init-room cache before modifyBecauseChange rewrites
        // that cache, and is then passed into the rewrite.
        List<TeachingInitroom.StudentInfo.GroupInfos.UserListItem> userList = DataAdaptUtil.tryGetAddedUserList(mvpData.mUserStatusManager, InitRoomCache.getInstance().getValue_2(courseId, lessonId));
        InitRoomCache.modifyBecauseChange(courseId, lessonId, switchBean, userList);

        // Room type is looked up in the cache after modifyBecauseChange, so this line has to stay
        // after that call.
        int toRoomType = RoomData.findRoomType(InitRoomCache.getInstance().getValue_2(courseId, lessonId), switchBean.toLiveRoomId);
        if (toRoomType == 4 ||
                toRoomType == 5 ||
                toRoomType == 3 ||
                toRoomType == 7 ||
                toRoomType == 8 ||
                toRoomType == 9) {
            // If step info exists, it gets a new enter-room time and trace id for the in-place
            // switch.
            StepInfo stepInfo = StepInfoCache.getInstance().getValue_2(courseId, lessonId);
            if (stepInfo != null) {
                stepInfo.setEnterRoomTimestamp(TimeUtil.now());
                stepInfo.setTraceId(true);
            }
            RoomStatEvent.report(RoomStatEvent.SWITCH_FLOW, courseId, lessonId, "isNew", "1");
            Init init = null;
            // Any exception while converting the cached room data leaves init null. The null check
            // just below then shows a toast and closes the activity.
            try {
                init = DataAdaptUtil.transFormHxRoomData(courseId, lessonId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataAdaptUtil.L.e("room","教室信息转换：", JsonUtil.getGson().toJson(init));
            if (init == null){
                ToastUtil.show("课程切换失败，请重进教室");
                activity.finish();
                return;
            }
            //恢复原有标签
            LabelIdSaver.restoreLabelIdData(courseId, lessonId, switchBean.toLiveRoomId, init);
            Signalrestore signalrestore = SignalCache.getInstance().getValue(courseId, lessonId);
            // The host receives the new Init before the message dispatcher is released and before
            // restore data is requested.
            host.handleInit(init);
            MvpMessageDispatcher.release();
            restoreSignal(switchBean);
        } else {
            MdtChangeLiveResetData.resetLiveData();
            StepManager.getInstance().init(courseId, lessonId, switchBean, true, false, "mvp", 0, "");
            // Any room type outside the in-place list goes through the full StepManager enter-room
            // flow, without the extra trailing flag.
            StepManager.getInstance().startStep(new WeakReference<>(activity));
        }
        // Tracked before the asynchronous restore has completed, so it does not mean that the
        // restore succeeded.
        EventTracker2.track(RoomEvents.crossStreamSwitchSuccessEvent, "lessonid", "" + lessonId, "liveRoomId", "" + switchBean.toLiveRoomId);
    }

    /**
     * Requests restore data for the target room and, when it arrives, completes the switch on the
     * host side and resets presenters, layout and state.
     */
    private void restoreSignal(SwitchBean switchBean) {
        if (PatchProxy.proxy(new Object[]{switchBean}, this, changeQuickRedirect, false, 37931, new Class[]{SwitchBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Paired with finishSwitch on success. On error, tryRestoreClassRoom is called instead.
        host.getController().prepareSwitch();
        ComponentLogger.debug("cs-ChangeClassRoom","直播间内切换教室，开始请求Signalrestore 做数据校验");
        // roomMode and liveStage from the cached room info of the target room go into the request
        // input.
        TeachingInitroom.RoomInfoItem roominfo = RoomData.getCurrentRoominfo(courseId, lessonId, switchBean.toLiveRoomId);
        Signalrestore.Input input = Signalrestore.Input.buildInput(lessonId, courseId, switchBean.toLiveRoomId,
                roominfo.roomMode, RoomData.getPolicyString(courseId, lessonId), "" + roominfo.liveStage, RoomData.getCommonData(courseId, lessonId),
                RoomData.getPathInfo(courseId, lessonId), "", "", 1);
        // The dialog stays up until onResult or onError dismisses it, or until release is called.
        waitingDialog = WaitingDialog.show(activity, "正在切换教室...");
        restoreLoader = new SignalRestoreLoader(activity, courseId, lessonId, new DataCallback<Signalrestore>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Signalrestore signalrestore) {
                if (PatchProxy.proxy(new Object[]{signalrestore}, this, changeQuickRedirect, false, 37935, new Class[]{Signalrestore.class}, Void.TYPE).isSupported) {
                    return;
                }
                RoomStatEvent.report(RoomStatEvent.SWITCH_RESULT, courseId, lessonId, "isSuccess", "1", "host", RoomUtil.getHost(restoreLoader));
                //信令获取成功，进行切换
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
                // Overwrites maxPackId with the value DataAdaptUtil computes from this response.
                signalrestore.maxPackId = DataAdaptUtil.getFixedMaxPackId(signalrestore);
                ComponentLogger.debug("cs-ChangeClassRoom","SignalRestore 获取成功，开始切换");

                host.getController().finishSwitch();
                //通知presenter并清空
                for (IPresenter presenter : activity.getAllPresenters()) {
                    presenter.onClassroomSwitch();
                }
                activity.getPresenterMap().clear();

                // Layout and state are reset only after finishSwitch and the presenter clean-up.
                host.refreshLayout();
                host.resetState();

                // Buffered signals from the bean are replayed only when there are some; a null or
                // empty list skips dispatch.
                if (switchBean.signalData != null && switchBean.signalData.size() > 0) {
                    dispatchSignals(switchBean.signalData);
                }
            }

            @Override
            public void onError(String error, NetError netError) {
                if (PatchProxy.proxy(new Object[]{error, netError}, this, changeQuickRedirect, false, 37936, new Class[]{String.class, NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
                // The failure report needs an error code, so it is sent only when netError is
                // present; otherwise the failure is only logged.
                if (netError != null) {
                    RoomStatEvent.report(RoomStatEvent.SWITCH_RESULT, courseId, lessonId, "isSuccess", "0", "host", RoomUtil.getHost(restoreLoader), "errorNo", "" + netError.getErrorCode().getCode(), "error", netError.getErrorCode().getMessage());
                }
                ComponentLogger.debug("cs-ChangeClassRoom","SignalRestore 获取失败");
                // Falls back to the activity-level restore with the dialog already dismissed.
                AbsLiveRoomActivity.tryRestoreClassRoom(activity);
            }
        }).setInput(input).execute();
    }

    private void dispatchSignals(final List<String> signals) {
        if (PatchProxy.proxy(new Object[]{signals}, this, changeQuickRedirect, false, 37932, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signals != null && signals.size() > 0) {
            // All signals are dispatched together 1500 ms later on the activity handler, after
            // onResult has run refreshLayout and resetState.
            activity.postDelayedToHandler(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37938, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    MvpMessageDispatcher.getInstance().dispatchAll(signals);
                }
            }, 1500);
        }
    }

    /**
     * Dismisses a still-showing waiting dialog; the component calls this from onDestroy.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }
}
