/*
 * Drives the classroom red-packet flow: showRedBag picks either the normal panel (type 1) or the
 * speed panel (any other type), unless a style switch is on and the interaction is already
 * recorded as answered. When a panel reports it was opened, submitHitCount sends one of two claim
 * requests, and the nested listeners route the reply to onWinnerReceived or onSubmitError. Those
 * handlers open or hide the matching panel and mark the interaction answered. The plugin keeps
 * shared state for the current packet (redBagModel, packageId, courseId, lessonId), which
 * showRedBag sets and the submit and result paths read. onDestroy detaches every callback and
 * drops the session and host references.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Courseinteractreceiveredenvelope;
import com.baidu.homework.common.net.model.v1.RedBagSubmit;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagSessionInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanelView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.SpeedRedBagResultViewAssistant;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.SpeedRedBagView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.SpeedRedBagViewNew;
import com.dradenor.yike.mvp.util.InteractEventUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that owns one normal panel, one speed panel and one result-list assistant, all built
 * in the constructor and reused for every packet.
 */
public class RedBagPlugin extends PluginPresenterV2 {
    public static Logger logger = new Logger("RedBagPlugin", true);
    /**
     * Id of the packet last passed to showRedBag; panel callbacks hand it to the host whenever a
     * packet is opened or closed.
     */
    public long packageId;
    /**
     * Set to false in the constructor and to true only in onWinnerReceived after a successful
     * type-2 claim.
     */
    public boolean speedRedBagShown;//是否已经领取过手速红包
    /**
     * Set to false in the constructor and to true only in onWinnerReceived after a successful
     * type-1 claim.
     */
    public boolean normalRedBagShown;//是否已经领取过普通红包
    /**
     * Packet currently shown; stays null until showNormalRedBag or showSpeedRedBag runs, and
     * submitHitCount and showResultList check it first.
     */
    private SpeedRedBagModel redBagModel;
    private SpeedRedBagResultViewAssistant resultViewAssistant;
    private RedbagPanelView normalRedBagDialog;
    private RedbagPanel redBagView;
    private RedbagSessionInfo redBagParams;
    private RedbagView redBagHost;
    public long courseId;
    public long lessonId;

    public RedBagPlugin(Activity activity, RedbagSessionInfo params, final RedbagView host) {
        super(activity);
        speedRedBagShown = false;
        normalRedBagShown = false;
        redBagParams = params;
        redBagHost = host;

        // The low-device flag is read once here and passed to both panels, so it cannot change for
        // the life of the plugin.
        boolean lowDevice = redBagHost.isLowDevice();
        //普通红包
        normalRedBagDialog = new RedbagPanelView(activity, redBagHost.getPositionView(), redBagParams, lowDevice);
        // In the normal panel, onStateChanged always submits a hit count of 0, which
        // submitHitCount later uses to tag the request as NORMAL_REDBAG; show and hide only track
        // the exit-confirm events with red_type 0.
        normalRedBagDialog.setListener(new RedBagStateListener() {
            @Override
            public void show() {
                redBagHost.onRedbagOnpenOrClose(packageId);
                //红包关闭时自定义事件上报
                EventTracker2.track(LiveStatEvents.redPacketExitConfirmExitClick, new String[]{"interact_id", "" + redBagModel.interactid, "red_type", "0"});
                logger.e("RedBag", "普通红包 onCancelDialogClose");
            }

            @Override
            public void hide() {
                EventTracker2.track(LiveStatEvents.redPacketExitConfirmShown, new String[]{"interact_id", "" + redBagModel.interactid, "red_type", "0"});
                logger.e("RedBag", "普通红包 onCancelDialogShow");
            }

            @Override
            public void onStateChanged(int hitCount) {
                redBagHost.onRedbagOnpenOrClose(packageId);
                submitHitCount(0);
                logger.e("RedBag", "普通红包 onOpen");
            }
        });
        // Once the normal panel leaves the window, dismissIfIdle runs only if the speed panel is
        // not running and the result list is not showing.
        normalRedBagDialog.setAttachStateListener(new ViewFinder.AttachStateAdapter() {
            @Override
            public void onViewDetachedFromWindow(View v) {
                super.onViewDetachedFromWindow(v);
                if (!redBagView.isRunning() && !resultViewAssistant.isShowing()) {
                    dismissIfIdle();
                }
            }
        });

        //手速红包
        if (RoomData.isMixRoom(redBagParams.classId, redBagParams.lessonId)) {//新红包
            // Mixed rooms get the newer speed view; both views share the RedbagPanel interface, so
            // the rest of the class treats them the same.
            redBagView = new SpeedRedBagViewNew(params.activity, redBagHost.getPositionView(), lowDevice, redBagParams);
        } else {
            redBagView = new SpeedRedBagView(params.activity, redBagHost.getPositionView(), lowDevice, redBagParams);
        }
        redBagView.setListener(new RedBagStateListener() {
            @Override
            public void show() {
                redBagHost.onRedbagOnpenOrClose(packageId);
                //红包关闭时自定义事件上报
                EventTracker2.track(LiveStatEvents.redPacketExitConfirmExitClick, new String[]{"interact_id", "" + redBagModel.interactid, "red_type", "1"});
                logger.e("RedBag", "手速红包 onCancelDialogClose");
            }

            @Override
            public void hide() {
                EventTracker2.track(LiveStatEvents.redPacketExitConfirmShown, new String[]{"interact_id", "" + redBagModel.interactid, "red_type", "1"});
                logger.e("RedBag", "手速红包 onCancelDialogShow");
            }

            // The speed panel passes on the user's real tap count, for example 7, and
            // submitHitCount forwards it to the server as the hit count.
            @Override
            public void onStateChanged(int hitCount) {
                redBagHost.onRedbagOnpenOrClose(packageId);
                submitHitCount(hitCount);
                logger.e("RedBag", "手速红包 onOpen");
            }
        });
        //结果榜单展示
        resultViewAssistant = new SpeedRedBagResultViewAssistant(host, params);
        // Once the result list leaves the window, dismissIfIdle runs only if neither panel is
        // still running.
        resultViewAssistant.setListener(new ViewFinder.AttachStateAdapter() {
            @Override
            public void onViewDetachedFromWindow(View v) {
                super.onViewDetachedFromWindow(v);
                if (!normalRedBagDialog.isRunning() && !redBagView.isRunning()) {
                    dismissIfIdle();
                }
            }
        });
    }

    /**
     * 展示红包
     *
     * @param model    红包内容
     * @param courseId 课程id
     * @param lessonId 课节id
     */
    public void showRedBag(SpeedRedBagModel model, long courseId, long lessonId) {
        // These fields must be set before a panel is shown, because the panel callbacks and
        // submitHitCount read them later.
        packageId = model.packageId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        if (model.type == 1) {//普通红包
            boolean useRule = false;
            // Any exception while walking the cached room config, such as a missing entry, leaves
            // useRule false, so the packet is shown.
            try {
                useRule = StyleConfigDTO.isSwitchOn(InitRoomCache
                        .getInstance()
                        .getValue(courseId, lessonId)
                        .studentTplConf.styleConfigDTO.interactRed.normalRedFirstAnswerSwitch);
            } catch (Exception e) { /**/ }

            // The packet is refused only when the switch is on and the interaction is already
            // marked answered. For example, switch on and answered gives only a toast; switch on
            // and not answered shows the panel.
            if (useRule && InteractAnswerHelper.isInteractAnswered(
                    courseId, lessonId, model.interactid)) {
                ToastUtil.showToast("红包已领取过了哦！");
            } else {
                InteractEventUtil.reportInteractAction(String.valueOf(model.interactid), "red_packet", 1);
                showNormalRedBag(model);
                InteractEventUtil.reportInteract(String.valueOf(model.interactid), "red_packet");
            }
            // The show point is tracked in both branches, even when only the "already claimed"
            // toast appeared.
            trackEvent(LiveStatEvents.showPoint, "NORMAL_REDBAG", courseId, lessonId);
        } else {//手速红包
            // Same gate as the normal branch, but it reads the click-packet switch instead of the
            // normal-packet switch.
            boolean useRule = false;
            try {
                useRule = StyleConfigDTO.isSwitchOn(InitRoomCache
                        .getInstance()
                        .getValue(courseId, lessonId)
                        .studentTplConf.styleConfigDTO.interactRed.clickRedFirstAnswerSwitch);
            } catch (Exception e) { /**/ }

            if (useRule && InteractAnswerHelper.isInteractAnswered(
                    courseId, lessonId, model.interactid)) {
                ToastUtil.showToast("红包已领取过了哦！");
            } else {
                InteractEventUtil.reportInteractAction(String.valueOf(model.interactid), "red_packet", 1);
                showSpeedRedBag(model);
                InteractEventUtil.reportInteract(String.valueOf(model.interactid), "red_packet");
            }
            trackEvent(LiveStatEvents.showPoint, "SPEED_REDBAG", courseId, lessonId);
        }
    }

    /**
     * 埋点
     */
    private void trackEvent(LiveEvent event, String pid, long courseId, long lessonId) {
        // isMix is always sent as "1", whatever the room type.
        EventTracker2.track(event, new String[]{
                "courseID", courseId + "",
                "lessonID", lessonId + "",
                "pid", pid,
                "isMix", "1"//新红包
        });
    }

    /**
     * 展示普通红包
     */
    private void showNormalRedBag(SpeedRedBagModel model) {
        redBagModel = model;
        // The host is told before the panel appears, so it can get ready for the overlay.
        redBagHost.beforeShow();
        normalRedBagDialog.show(model);
        logger.e("RedBag", "普通红包展示");
    }

    /**
     * 展示手速红包
     *
     * @param model 红包内容
     */
    private void showSpeedRedBag(SpeedRedBagModel model) {
        redBagModel = model;
        redBagHost.beforeShow();
        redBagView.show(model);
        logger.e("RedBag", "手速红包展示");
    }

    /**
     * 显示红包展示列表
     */
    public void showResultList(JSONArray list) {
        // The result list can only be shown after a packet has been displayed, because its
        // interaction id comes from redBagModel; the log line is written either way.
        if (redBagModel != null) {
            resultViewAssistant.show(list, redBagModel.interactid + "");
            EventTracker2.track(LiveStatEvents.speedRedPacketGroupResultDialog, new String[]{"interact_id", redBagModel.interactid + ""});
        }
        logger.e("RedBag", "红包展示结果榜单");
    }

    /**
     * 关闭红包浮层和提示框
     */
    public void closeRedBagView() {
        logger.e("RedBag", "红包关闭 closeRedBagView");
        // The normal panel is hidden, but the speed panel only stops its loading state and stays
        // on screen.
        if (normalRedBagDialog != null) {
            normalRedBagDialog.hide();
        }
        if (redBagView != null) {
            redBagView.pauseLoading();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Clears every listener and close callback so that late network or view events no longer
        // reach this plugin; after this, redBagParams and redBagHost are null and must not be
        // used.
        super.onDestroy(owner);
        if (normalRedBagDialog != null) {
            normalRedBagDialog.release();
            normalRedBagDialog.setAttachStateListener((ViewFinder.AttachStateAdapter) null);
            normalRedBagDialog.setListener((RedBagStateListener) null);
            normalRedBagDialog.setCloseCallback((Callback) null);
        }
        if (redBagView != null) {
            redBagView.showExitDialog();
            redBagView.setListener((RedBagStateListener) null);
            redBagView.setCloseCallback((Callback) null);
        }
        // The activity reference in the shared session object is also cleared, not just this
        // plugin's pointer to it.
        if (redBagParams != null) {
            redBagParams.activity = null;
            redBagParams = null;
        }
        redBagHost = null;
    }

    /**
     * 提交点击数量
     *
     * @param hitNum 点击数量
     */
    private void submitHitCount(int hitNum) {
        // Guards against a panel callback that arrives before any packet was shown; nothing is
        // sent in that case.
        if (redBagModel == null) {
            logger.e("RedBag", "红包提交异常，数据为空");
            return;
        }
        logger.e("RedBag", "红包提交:type = " + redBagModel.type + ", hitNum = " + hitNum);
        // The tracking pid comes from hitNum, not from the packet type: 0 gives NORMAL_REDBAG and
        // any other value, such as 7, gives SPEED_REDBAG.
        trackEvent(LiveStatEvents.interfaceRequest, hitNum == 0 ? "NORMAL_REDBAG" : "SPEED_REDBAG", courseId, lessonId);
        // interactui of 1 selects the RedBagSubmit request; any other value selects the
        // Courseinteractreceiveredenvelope request. Both paths end in onWinnerReceived or
        // onSubmitError.
        if (redBagModel.interactui == 1) {
            // In this request the hit count travels only inside a JSON string, for example
            // {"hitCount":7}, rather than as its own field.
            JSONObject extra = new JSONObject();
            try {
                extra.put("hitCount", hitNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LiveRequestSender.send(activity, RedBagSubmit.Input
                    .buildInput(
                            redBagParams.startTime + "",
                            redBagParams.classId + "",
                            redBagParams.duration + "",
                            redBagParams.lessonId + "",
                            redBagModel.interactid + "",
                            "" + RoomData.getLiveRoomId(redBagParams.classId, redBagParams.lessonId),
                            redBagModel.bizType + "",
                            RoomData.getPolicyString(redBagParams.classId, redBagParams.lessonId),
                            extra.toString(),
                            RoomData.getClassCommonData(redBagParams.classId, redBagParams.lessonId)
                    ), new SubmitResponseListener(), new SubmitErrorListener());
        } else {
            // The first argument is the lesson id when isSaasType(count) is true, and otherwise
            // the end time; the tap count is passed directly as hitNum.
            LiveRequestSender.send(activity, Courseinteractreceiveredenvelope.Input
                    .buildInput(
                            RoomData.isSaasType(redBagParams.count) ? redBagParams.lessonId : redBagParams.endTime,
                            redBagParams.startTime,
                            redBagParams.duration,
                            redBagModel.interactid,
                            redBagModel.type,
                            hitNum,
                            redBagParams.classId),
                    new EnvelopeResponseListener(),
                    new EnvelopeErrorListener());
        }
    }

    private void onWinnerReceived(String winner, String comment, int credit) {
        // Type 1 opens the normal panel with the comment, and type 2 opens the speed panel with
        // the winner name; any other type opens nothing but is still marked answered below.
        if (redBagModel.type == 1) {//普通红包
            normalRedBagShown = true;
            normalRedBagDialog.open(comment, credit);
            trackEvent(LiveStatEvents.interfaceSuccess, "NORMAL_REDBAG", courseId, lessonId);
        } else if (redBagModel.type == 2) {//手速红包
            speedRedBagShown = true;
            redBagView.open(winner, credit);
            trackEvent(LiveStatEvents.interfaceSuccess, "SPEED_REDBAG", courseId, lessonId);
        }
        // Recording the answer here is what later makes showRedBag refuse the same interaction
        // when the first-answer switch is on.
        InteractAnswerHelper.markInteractAnswered(
                redBagParams.classId, redBagParams.lessonId, redBagModel.interactid);
    }

    private void onSubmitError(NetError netError) {
        if (redBagModel.type == 1) {//普通红包
            EventTracker2.track(LiveStatEvents.normalRedPacketClaimFailed, new String[]{"interact_id", "" + redBagModel.interactid});
            trackEvent(LiveStatEvents.interfaceFailure, "NORMAL_REDBAG", courseId, lessonId);
            // Error number 52001 closes the normal panel; any other error only stops its loading
            // so the panel stays open.
            if (netError.getErrorCode().getErrorNo() == 52001) {
                normalRedBagDialog.hide();
            } else {
                normalRedBagDialog.pauseLoading();
            }
        } else if (redBagModel.type == 2) {//手速红包
            EventTracker2.track(LiveStatEvents.speedRedPacketClaimFailDialog, new String[]{"interact_id", "" + redBagModel.interactid});
            trackEvent(LiveStatEvents.interfaceFailure, "SPEED_REDBAG", courseId, lessonId);
            // On a failed speed claim the speed panel is hidden whatever the error code.
            if (redBagView != null) {
                redBagView.hide();
            }
        }
        // The server's error text is shown as a toast for every packet type.
        ToastUtil.showToast(netError.getErrorCode().getErrorInfo());
    }

    public void dismissIfIdle() {
    }

    /**
     * Casts the reply to RedBagSubmit and passes its name, comment and credit to onWinnerReceived.
     */
    private class SubmitResponseListener extends NetRequest.ResponseListener {
        @Override
        public void onResponse(Object obj) {
            handleSubmitResult((RedBagSubmit) obj);
        }

        public void handleSubmitResult(RedBagSubmit result) {
            onWinnerReceived(result.uname, result.comment, result.credit);
        }
    }

    /**
     * Failures of the RedBagSubmit request share onSubmitError with the envelope request.
     */
    private class SubmitErrorListener extends NetRequest.ErrorListener {
        @Override
        public void onErrorResponse(NetError netError) {
            onSubmitError(netError);
        }
    }

    /**
     * Casts the reply to Courseinteractreceiveredenvelope and passes the same three fields to
     * onWinnerReceived.
     */
    private class EnvelopeResponseListener extends NetRequest.ResponseListener {
        @Override
        public void onResponse(Object data) {
            handleEnvelopeResult((Courseinteractreceiveredenvelope) data);
        }

        public void handleEnvelopeResult(Courseinteractreceiveredenvelope data) {
            onWinnerReceived(data.uname, data.comment, data.credit);
        }
    }

    /**
     * Failures of the envelope request are handled exactly like failures of the submit request.
     */
    private class EnvelopeErrorListener extends NetRequest.ErrorListener {
        @Override
        public void onErrorResponse(NetError netError) {
            onSubmitError(netError);
        }
    }
}
