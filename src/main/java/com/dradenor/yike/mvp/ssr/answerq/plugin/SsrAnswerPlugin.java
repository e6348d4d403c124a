/*
 * Drives the on-screen side of an auditing Q&A session from four message callbacks: requested,
 * started, failed and ended. A request aimed at this user shows an accept/close prompt in the root
 * container. A start for this user fills the side, float and top containers supplied by
 * ViewsProvider and hides the PPT. The other outcomes tear that UI down. The fields currentAnswer,
 * answerRequest, ownerWidget and streamWidget carry the session between calls, and endAnswer is
 * the shared teardown that refreshAnswer, release and onDestroy all reach. The SsrAnswerInfo
 * service methods simply forward to the matching callback.
 */
package com.dradenor.yike.mvp.ssr.answerq.plugin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.installer.ViewsProvider;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.ssr.answerq.model.AnswerMessage;
import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerInfo;
import com.dradenor.yike.mvp.ssr.answerq.plugin.widget.AnswerStreamWidget;
import com.dradenor.yike.mvp.ssr.answerq.plugin.widget.SsrAnswerOwnerController;
import com.dradenor.yike.mvp.ssr.answerq.service.SsrAnswerService;
import com.dradenor.yike.mvp.ssr.control.ListenPermissionStore;
import com.dradenor.yike.mvp.ssr.control.SsrControlBarUtils;
import com.dradenor.yike.mvp.ssr.lianmai.service.LianMainViewService;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.widget.ListenerNotificationController;
import com.dradenor.yike.mvp.ssr.widget.ListeningDurationWidget;
import com.dradenor.yike.mvp.ssr.widget.ListeningPermissionWidget;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 旁听答疑
 * </p>
 */
public class SsrAnswerPlugin extends PluginPresenterV2 implements SsrAnswerService {

    /**
     * Each method first passes its arguments to PatchProxy.proxy with this field; when the result
     * reports isSupported, the method returns, or for isSelfAnswer returns that result, without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last message received by any callback; refreshAnswer and release tear the session down using
     * it, so the service and PPT side effects follow that message.
     */
    private AnswerMessage currentAnswer;

    /**
     * Supplies the user's own avatar view and the stream controller that the answer stream widget
     * plays through.
     */
    private AnswerStreamPlugin host;

    /**
     * Accept/close prompt, set only for a request aimed at this user and null otherwise;
     * onAnswerStarted and endAnswer uninstall it and clear the field.
     */
    private ListenerNotificationController answerRequest;

    /**
     * Non-null only while this user's own answer is on screen; onAnswerStarted creates it once and
     * releaseWidgets clears it, so repeated start messages reuse it.
     */
    private SsrAnswerOwnerController ownerWidget;

    /**
     * Same lifetime rule as ownerWidget; it is created together with the PPT hide, so that hide
     * happens once per session.
     */
    private AnswerStreamWidget streamWidget;

    /**
     * Parent view group for the request prompt only; the other widgets go into the ViewsProvider
     * containers.
     */
    private ViewGroup container;

    /**
     * Used with userId to look up class info and to build the prompt; the permission store is
     * keyed by the message's own liveRoomId instead.
     */
    private long roomId;

    private long userId;

    /**
     * Keeps references only and builds no views; nothing appears until a callback arrives.
     */
    public SsrAnswerPlugin(Activity activity, ViewGroup root, final long roomId, final long userId, AnswerStreamPlugin host) {
        super(activity);
        this.container = root;

        this.roomId = roomId;
        this.userId = userId;
        this.host = host;
    }

    @Override
    public void onAnswerRequested(final AnswerMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 49946, new Class[]{AnswerMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // refreshAnswer runs endAnswer with this new message, clearing any previous prompt and
        // widgets before a fresh prompt is built.
        currentAnswer = message;
        refreshAnswer();
        //self
        if (message.isForMe()) {
            SsrLogger.logInfo("SsrAnswerPlugin", "请求给自己答疑: " + message.answerUid);

            TeachingInitroom.RoomInfoItem roomInfo = ClassRoomData.ClassInfoProvider.getClassInfo(roomId, userId).roomInfo;

            // The map has capacity 1 because it carries only the question id to the prompt.
            Map<String, Object> extra = new HashMap<>(1);
            extra.put("questionID", message.questionID);

            answerRequest = new ListenerNotificationController(roomId, userId, message.interactId, 2, extra);

            // A stored acceptance for the same liveRoomId and interactId makes install2 receive 1
            // instead of 0, so a re-sent request restores the accepted state rather than asking
            // again.
            boolean isAccept = ListenPermissionStore.isAccepted(message.liveRoomId, message.interactId);
            if (isAccept) {
                SsrLogger.logInfo("SsrAnswerPlugin", "请求自己私聊[恢复]，之前点击过接受按钮 ");
            }
            answerRequest.install2(container, isAccept ? 1 : 0);
            answerRequest.setListener(new ListeningPermissionWidget.ClickEvent() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onListen() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49958, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Records acceptance so a later repeat of this request opens with the accepted
                    // state.
                    ListenPermissionStore.accept(message.liveRoomId, message.interactId);
                }

                @Override
                public void onClose() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49957, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Stores the rejection, then tears down with a null message, which removes the
                    // UI and resets the bar but skips the service notification and the PPT
                    // restore.
                    ListenPermissionStore.reject(message.liveRoomId, message.interactId);
                    endAnswer(null);
                }
            });
            // The teacher info and the description text both come from the roomInfo looked up for
            // this room and user.
            answerRequest.bindTeacherInfo(roomInfo);
            answerRequest.setDescText(ListenerNotificationController.ellipsize(roomInfo.teacherName) + "老师，来解答你的问题了");
        } else {
            SsrLogger.logInfo("SsrAnswerPlugin", "请求xxx【别人】答疑: " + message.answerUid);
        }
    }

    @Override
    public void onAnswerStarted(final AnswerMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 49947, new Class[]{AnswerMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        currentAnswer = message;

        //私聊接受销毁
        if (answerRequest != null) {
            // The prompt is removed whether or not the started answer is for this user.
            answerRequest.uninstall2();
            answerRequest = null;
        }

        // Ownership here is decided by isSelfAnswer, which compares uids, not by the isForMe check
        // the other callbacks use.
        if (isSelfAnswer(message)) {
            SsrLogger.logInfo("SsrAnswerPlugin", "开始为自己答疑: " + message.answerUid);

            // Existing duration widgets are removed before one is added, so the side container
            // never holds two after repeated starts.
            removeDurationWidget();

            ViewsProvider.Views sideView = ComponentServices.ServiceLocator.getInstance().getService(ViewsProvider.class).getViews();

            ListeningDurationWidget durationWidget = new ListeningDurationWidget(activity);
            sideView.sideContainer.addView(durationWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //自己的视图
            if  (ownerWidget == null) {
                ownerWidget = new SsrAnswerOwnerController();
                // The own-view widget goes into the float container; if the host has no avatar
                // view, the widget stays attached but unbound and an error is logged.
                ownerWidget.attachToGroup(sideView.floatContainer);

                HxLiveUserAvatarView v = host.getOwnerSurfaceView();
                if (v != null) {
                    ownerWidget.bindUserAvatarView(v);
                } else {
                    SsrLogger.logError("SsrAnswerPlugin", "从小组查询到的自己视图为null: ");
                }
            }

            if (streamWidget == null) {
                streamWidget = new AnswerStreamWidget();
                // The stream widget sits in the top container and plays message.answerStreamId
                // through the host's stream controller.
                streamWidget.install(sideView.topContainer, host.requestStreamController(), message.answerStreamId);

                SsrLogger.logError("SsrAnswerPlugin", "请求答疑流视图: " + message.answerStreamId);

                //自己
                PPTService pPTService = ComponentServices.ServiceLocator.getInstance().getService(PPTService.class);
                if (pPTService != null) {
                    pPTService.setPptVisible(false);
                    pPTService.showMessage(message.answerStreamId);
                }
            }

            // This bar message stays until endAnswer calls resetBar.
            SsrControlBarUtils.showBarMessage("答疑结束后才可以全屏哦");

        } else {
            SsrLogger.logInfo("SsrAnswerPlugin", "开始为xxx【别人】答疑: " + message.answerUid
                    + " , 不是自己 ， " + LiveContext.getInstance().getUid());
            // When someone else is being answered, any local duration, avatar and stream widgets
            // are torn down and the PPT is shown with no stream message.
            removeDurationWidget();
            releaseWidgets();

            PPTService pPTService = ComponentServices.ServiceLocator.getInstance().getService(PPTService.class);
            if (pPTService != null) {
                pPTService.setPptVisible(true);
                pPTService.showMessage(null);
            }
        }

        // Both branches report the session as active, whether or not it belongs to this user.
        LianMainViewService lianMainViewService = ComponentServices.ServiceLocator.getInstance().getService(LianMainViewService.class);
        if (lianMainViewService != null) {
            lianMainViewService.onAnswerQStateChanged(message, true);
        }
    }

    @Override
    public void onAnswerFailed(final AnswerMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 49948, new Class[]{AnswerMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        currentAnswer = message;
        if (message.isForMe()) {
            // build is called on the prompt before the toast, and refreshAnswer then uninstalls
            // that same prompt and clears the field.
            if (answerRequest != null) {
                answerRequest.build();
            }
            ToastUtil.showToast("接通失败");
        }
        refreshAnswer();
    }

    @Override
    public void onAnswerEnded(final AnswerMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 49949, new Class[]{AnswerMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        currentAnswer = message;

        if (message.isForMe()) {
            // With laterAnswer equal to 1 the toast says the teacher will continue later; any
            // other value shows the ended toast and logs.
            if (message != null && message.laterAnswer == 1) {
                ToastUtil.showToast("老师稍后会继续答疑哦～");
            } else {
                ToastUtil.showToast("答疑结束，继续认真自习哟~");
                SsrLogger.logInfo("SsrAnswerPlugin", "答疑结束，触发拉取排队人数");
            }
        }
        // Teardown runs for every ended message; the toasts are only for messages aimed at this
        // user.
        refreshAnswer();
    }

    @Override
    public void refreshAnswer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes currentAnswer, which is null until the first callback, so an early call skips the
        // service notification and the PPT restore.
        endAnswer(currentAnswer);
    }

    private boolean isSelfAnswer(AnswerMessage message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 49951, new Class[]{AnswerMessage.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // For example answerUid 42 and a LiveContext uid of 42 give true; any other uid gives
        // false.
        return message.answerUid == LiveContext.getInstance().getUid();
    }

    private void removeDurationWidget() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewsProvider.Views sideView = ComponentServices.ServiceLocator.getInstance().getService(ViewsProvider.class).getViews();
        // Removes every child of the side container that is a ListeningDurationWidget, not just
        // the one added last.
        ViewFinder.removeMatchingViews(sideView.sideContainer, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                return view instanceof ListeningDurationWidget;
            }
        });
    }

    /**
     * 销毁自己的头像视图和答疑流视图
     */
    private void releaseWidgets() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49953, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //自己
        if (ownerWidget != null) {
            // The owner widget is detached before the avatar view is handed back, and both fields
            // are nulled so the next self start rebuilds them.
            ownerWidget.removeOwnerWidget();
            ownerWidget.returnOwnerAvatarView2();
            ownerWidget = null;
        }
        if (streamWidget != null) {
            streamWidget.release();
            streamWidget = null;
        }
    }

    private void endAnswer(AnswerMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 49954, new Class[]{AnswerMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Order is prompt, duration widget, then owner and stream widgets; each step is skipped
        // when its field is already null.
        if (answerRequest != null) {
            answerRequest.uninstall2();
            answerRequest = null;
        }
        removeDurationWidget();

        releaseWidgets();

        // A null message still removes all UI and resets the bar, but LianMainViewService gets no
        // inactive notice and the PPT visibility is left as it was.
        if (message != null) {
            LianMainViewService lianMainViewService = ComponentServices.ServiceLocator.getInstance().getService(LianMainViewService.class);
            if (lianMainViewService != null) {
                lianMainViewService.onAnswerQStateChanged(message, false);
            }
        }
        // PPT is restored only for a message aimed at this user, undoing the hide done in
        // onAnswerStarted.
        if (message != null && message.isForMe()) {
            PPTService pPTService = ComponentServices.ServiceLocator.getInstance().getService(PPTService.class);
            if (pPTService != null) {
                pPTService.setPptVisible(true);
                pPTService.showMessage(null);
                SsrLogger.logInfo("SsrAnswerPlugin", "设置课件状态为可见");
            }
        }
        SsrControlBarUtils.resetBar();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 49955, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Super runs first, and the null-message teardown then removes the views without notifying
        // other services.
        super.onDestroy(owner);
        endAnswer(null);
    }

    @Override
    public void prepareAnswer(SsrAnswerInfo info) {
        onAnswerRequested(info);
    }

    @Override
    public void startAnswer(SsrAnswerInfo info) {
        onAnswerStarted(info);
    }

    @Override
    public void cancelAnswer(SsrAnswerInfo info) {
        onAnswerFailed(info);
    }

    @Override
    public void finishAnswer(SsrAnswerInfo info) {
        onAnswerEnded(info);
    }

    @Override
    public void release() {
        // Release reuses refreshAnswer, so it tears down with currentAnswer, unlike onDestroy,
        // which passes null.
        refreshAnswer();
    }
}
