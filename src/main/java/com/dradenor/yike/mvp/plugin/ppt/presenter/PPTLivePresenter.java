/*
 * Live-room presenter that ties the courseware page to the lesson status in UserStatusManager. The
 * constructor builds the status listener, registers it, shows the status for the current
 * liveStatus and then loads the courseware, in that order. Each lesson status update redraws the
 * status view and tells the page to pause or resume. When the page reports a successful load it
 * opens the signal receiver, syncs play state and notifies SignalDriverService; a failed load
 * shows status 3. onDestroy unregisters the listener before the base teardown.
 */
package com.dradenor.yike.mvp.plugin.ppt.presenter;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingUserState;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.message.service.SignalDriverService;
import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsBridge;
import com.dradenor.yike.mvp.util.LogUtil;

import java.util.ArrayList;

public class PPTLivePresenter extends PPTBasePresenter {
    private UserStatusManager.UserStatusChangeListener statusListener;

    public PPTLivePresenter(PptInfo pptInfo, PPTContract pptView) {
        super(pptInfo, pptView);
        // Must run before registration, otherwise statusListener would still be null when added;
        // the info must come from the live constructor, since only that one stores a
        // UserStatusManager.
        initListener();
        pptInfo.getUserStatusManager().addChangeListener(statusListener);
        // Shows the status for the current liveStatus before the courseware starts loading.
        refreshLiveStatus();
        pptController.loadCourseware();
    }

    private void initListener() {
        statusListener = new UserStatusManager.UserStatusChangeListener() {
            @Override
            public void onUserStatusUpdate(LivingUserState state) {
                // Casts to UserItem, so a different LivingUserState type would throw;
                // onUserItemUpdate is empty, so user updates are otherwise ignored.
                onUserItemUpdate((UserStatusManager.UserItem) state);
            }

            @Override
            public void onLessonStatusUpdate() {
                LogUtil.logError("ppt", " onLessonStatusUpdate.... ");
                // Skips work once isLive has been cleared, since pptController is then null.
                if (!isLiveActive()) {
                    return;
                }
                refreshLiveStatus();
                sendPlayState();
            }

            public void onUserItemUpdate(UserStatusManager.UserItem item) {
            }

            @Override
            public void onTeacherCamerStatChange(boolean cameraIsOpen) {
            }

            @Override
            public void onUserJoin() {
            }

            @Override
            public void onUserLabelUpdata(UserStatusManager.UserItem userItem, ArrayList<Init.LabelItem> labelItems) {
            }
        };
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // The status is refreshed on every load; a null or empty url falls back to loadCourseware.
        refreshLiveStatus();
        if (TextUtils.isEmpty(url)) {
            pptController.loadCourseware();
        } else {
            pptController.loadUrl(url);
        }
    }

    /**
     * 根据直播状态刷新ppt状态
     */
    public void refreshLiveStatus() {
        if (!isLiveActive()) {
            return;
        }
        LogUtil.logError("PPTLivePresenter", "ppt状态 pptInfo.getUserStatusManager().liveStatus=" + pptInfo.getUserStatusManager().liveStatus);
        // Maps lesson status to a view status: 0→4, 1→6, 2→5, 4→2. Other values, such as 3, leave
        // the current view unchanged; for example liveStatus 1 shows status 6.
        switch (pptInfo.getUserStatusManager().liveStatus) {
            case 0: {
                showPPTStatusView(4);
            }
            break;
            case 1: {
                showPPTStatusView(6);
            }
            break;
            case 2: {
                showPPTStatusView(5);
            }
            break;
            case 4: {
                showPPTStatusView(2);
            }
            break;
        }
    }

    /**
     * 通知前端暂停或继续
     */
    public void sendPlayState() {
        // Only liveStatus 1 resumes; 0, 2, 4 or any other value pauses. No isLiveActive check is
        // made here, so both callers check it first, since pptController is null after onDestroy.
        if (pptInfo.getUserStatusManager().liveStatus != 1) {
            PptJsBridge.callJsByName(pptController.getWebView(), PptJsAction.JSLivePause, null);
        } else {
            PptJsBridge.callJsByName(pptController.getWebView(), PptJsAction.JSLiveResume, null);
        }
    }

    /**
     * ppt的状态
     *
     * @param status
     */
    @Override
    public void onStateChanged(int status) {
        LogUtil.logError("ppt", " feStatusChange status: " + status);
        if (!isLiveActive()) {
            return;
        }
        // Only the load success and failure states act; any other status just logs.
        if (jsBridge.isLoadSuccess()) {
            // The receiver is opened before sending play state and notifying the driver, so the
            // page takes signals before the driver is told loading succeeded.
            jsBridge.openReceiver();
            sendPlayState();

            SignalDriverService driverService = ComponentServices.ServiceLocator.getInstance()
                    .getService(SignalDriverService.class);
            LogUtil.logError("ppt", " feStatusChange status: shit " + driverService);
            // The service locator may have no SignalDriverService registered; then no one is
            // notified.
            if (driverService != null) {
                driverService.onCourseWareLoadSuccess();
            }
        } else if (jsBridge.isLoadFail()) {
            showPPTStatusView(3);
        }
    }

    @Override
    public void onReceiverOpened() {
        // Tells the signal driver that the page can now receive signals, with the same null check
        // as above.
        SignalDriverService driverService = ComponentServices.ServiceLocator.getInstance().getService(SignalDriverService.class);
        if (driverService != null) {
            driverService.onCourseWareReadyToReceive();        }
    }

    @Override
    public void onDestroy() {
        LogUtil.logError("ppt", " onDestroy.... ");
        // Runs before super.onDestroy, which nulls pptInfo; the null checks make a second
        // onDestroy call do nothing here.
        if (pptInfo != null && pptInfo.getUserStatusManager() != null) {
            pptInfo.getUserStatusManager().removeChangeListener(statusListener);
        }
        super.onDestroy();
    }

}
