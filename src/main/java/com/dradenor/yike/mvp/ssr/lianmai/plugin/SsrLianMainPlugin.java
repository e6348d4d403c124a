/*
 * Reacts to four private video chat events (prepare, start, cancel and end), each carrying a
 * LianMaiModel, and changes the screen only when the model is for the current user. Prepare
 * installs an invitation widget whose listen and close buttons record the choice in
 * ListenPermissionStore. Start swaps that widget for an avatar controller showing the teacher's
 * and owner's video views from the host plugin, and hides the group students' views. Cancel, end
 * and lifecycle destroy all end in destroyLianMain. The widget, ssrMainController and lianmaiInfo
 * fields carry state between these calls, and each method except the constructor first returns
 * early when PatchProxy reports the call as supported.
 */
package com.dradenor.yike.mvp.ssr.lianmai.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.ssr.control.ListenPermissionStore;
import com.dradenor.yike.mvp.ssr.control.SsrControlBarUtils;
import com.dradenor.yike.mvp.ssr.lianmai.model.LianMaiModel;
import com.dradenor.yike.mvp.ssr.lianmai.service.LianMainControlService;
import com.dradenor.yike.mvp.ssr.lianmai.service.LianMainViewService;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.widget.ListenerNotificationController;
import com.dradenor.yike.mvp.ssr.widget.WidgetEvents;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * 处理SSR互动连麦
 */
public class SsrLianMainPlugin extends PluginPresenterV2 implements LianMainControlService {
    /**
     * Static hook consulted by every PatchProxy check in this class; while it stays null the
     * methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup container;
    private long roomId;
    private long sessionId;
    /**
     * Last model received by any event; stopPlugin passes it to destroyLianMain, so teardown
     * reports whichever event arrived most recently.
     */
    private LianMaiModel lianmaiInfo;

    /**
     * Non-null only from a prepare addressed to this user until the next start or teardown
     * uninstalls it.
     */
    private ListenerNotificationController widget;

    /**
     * Non-null only while this user's private chat is on screen; created once per chat in
     * onPrivateChatStart and cleared by releaseMainController.
     */
    private LianMaiAvatarController ssrMainController;

    private LianMaiPlugin lianMainHost;

    public SsrLianMainPlugin(Activity activity, ViewGroup container, long roomId, long sessionId,
                             LianMaiPlugin lianMainHost) {
        super(activity);
        this.container = container;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.lianMainHost = lianMainHost;
    }

    /** The teacher asked this student (or another) for a private chat. */
    public void onPrivateChatPrepare(final LianMaiModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 50051, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.lianmaiInfo = model;

        // lianmaiInfo is already the new model here, so any service callback and control bar reset
        // in destroyLianMain use the incoming model, not the previous one.
        stopPlugin(); // 请求前，尝试销毁旧的

        if (model.isForMe()) {
            SsrLogger.logInfo("SsrLianMainPlugin", "请求自己私聊: " + model.privateChatUid);
            TeachingInitroom.RoomInfoItem roomInfo = ClassRoomData.ClassInfoProvider.getRoomInfo(this.roomId, this.sessionId).roomInfoItem;
            widget = new ListenerNotificationController(this.roomId, this.sessionId, model.interactId, 1, null);

            // 用户之前已经点击过接听按钮时，状态为 1
            int state = 0;
            // Restores the accepted look after a re-entry: if listen was pressed earlier for this
            // room and interact id, the widget is installed with state 1 instead of 0.
            if (ListenPermissionStore.isAccepted(model.liveRoomId, model.interactId)) {
                SsrLogger.logInfo("SsrLianMainPlugin", "请求自己私聊[恢复]，之前点击过接受按钮 ");
                state = 1;
            }

            widget.install2(container, state);
            widget.setListener(new WidgetEvents.ClickEvent() {
                @Override
                public void onListen() {
                    ListenPermissionStore.accept(model.liveRoomId, model.interactId);
                }

                @Override
                public void onClose() {
                    // The rejection is stored before teardown; destroyLianMain gets null, so no
                    // service callback and no control bar reset follow a close click.
                    ListenPermissionStore.reject(model.liveRoomId, model.interactId);

                    ComponentLogger.debug("SsrLianMainPlugin", "onOff() 挂断回调");
                    destroyLianMain(null);
                }
            });

            widget.bindTeacherInfo(roomInfo);

            widget.setDescText(ListenerNotificationController.ellipsize(roomInfo.teacherName) + "老师，邀请你视频连麦");
        } else {
            SsrLogger.logInfo("SsrLianMainPlugin", "请求为xxx[别人]私聊: " + model.privateChatUid);
        }
    }

    public void onPrivateChatStart(final LianMaiModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 50052, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.lianmaiInfo = model;

        // 无论是哪种连麦状态，清除老的widget
        if (this.widget != null) {
            this.widget.uninstall2();
            this.widget = null;
        }

        if (model.isForMe()) {
            SsrLogger.logInfo("SsrLianMainPlugin", "开始为自己私聊: " + model.privateChatUid);

            // Repeated start events for the same chat reuse the existing controller instead of
            // attaching a second one to the container.
            if (ssrMainController == null) {
                ssrMainController = new LianMaiAvatarController();
                ssrMainController.attachTo(container);
                // 设置老师的流
                BaseVideoAvatarView teacherSurfaceView = lianMainHost.getTeacherSurfaceView();
                // Either host view may be missing; the controller is still attached and only the
                // available streams are bound.
                if (teacherSurfaceView != null) {
                    ssrMainController.bindTeacherView(teacherSurfaceView);
                }
                // 设置自己的流
                HxLiveUserAvatarView ownerSurfaceView = lianMainHost.getOwnerSurfaceView();
                if (ownerSurfaceView != null) {
                    ssrMainController.bindOwnerView(ownerSurfaceView);
                }
            }

            // 隐藏学生流视图
            StudentViewSwitcher.hideGroupStudentViews(lianMainHost);

            // 控制层提示一下
            SsrControlBarUtils.setHint("私聊结束后才可以全屏哦");
        } else {
            SsrLogger.logInfo("SsrLianMainPlugin", "开始为xx私聊: " + model.privateChatUid + " , 不是自己 ， " + LiveContext.getInstance().getCurrentState());

            // 只销毁
            if (ssrMainController != null) {
                restoreOffStatus();
            }
            releaseMainController();

            StudentViewSwitcher.showGroupStudentViews(lianMainHost);
        }

        // Sent for both branches, so the view service learns the chat started even when it is
        // another user's.
        LianMainViewService service = ComponentServices.ServiceLocator.getInstance().getService(LianMainViewService.class);
        service.onAnswerQStateChanged(model, true);
    }

    public void onPrivateChatCancel(final LianMaiModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 50053, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.lianmaiInfo = model;

        if (model.isForMe()) {
            // The widget may already be null, because onPrivateChatStart uninstalls it on every call.
            if (this.widget != null) {
                // Runs before stopPlugin below, which uninstalls this widget and sets the field to
                // null.
                this.widget.build();
            }
            ToastUtil.show("接通失败");
        }

        // close
        stopPlugin();
    }

    public void onPrivateChatEnd(final LianMaiModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 50054, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.lianmaiInfo = model;

        if (model.isForMe()) {
            ToastUtil.show("通话结束啦，继续自习哦");
        }

        // close
        stopPlugin();
    }

    /** Tears the private chat's views down. */
    public void stopPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50055, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        destroyLianMain(this.lianmaiInfo);
    }

    /**
     * Hands the owner and teacher avatar views back from the controller; it has to run before
     * releaseMainController, which drops the only reference to the controller.
     */
    private void restoreOffStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50056, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ssrMainController == null) {
            SsrLogger.logError("SsrLianMainPlugin", "return2offLianMainStatus() -> ssrMainController is null, return.");
            return;
        }
        ssrMainController.returnOwnerAvatarView3();
        ssrMainController.returnTeacherAvatarView2();
    }

    /**
     * After initWidget the field is nulled so the next start for this user builds a fresh
     * controller.
     */
    private void releaseMainController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50057, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ssrMainController != null) {
            ssrMainController.initWidget();
            ssrMainController = null;
        }
    }

    /**
     * Teardown order is widget removal, returning the avatar views, releasing the controller, then
     * showing the group students again; every step tolerates a state that is already torn down, so
     * the method can run any number of times. With a null model (close click or onDestroy) the
     * view state is restored but neither the view service nor the control bar is touched.
     */
    private void destroyLianMain(final LianMaiModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 50058, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.debug("SsrLianMainPlugin", "destroyLianMain() - " + widget);
        if (this.widget != null) {
            this.widget.uninstall2();
            this.widget = null;
        }
        restoreOffStatus();
        releaseMainController();
        StudentViewSwitcher.showGroupStudentViews(lianMainHost);

        if (model != null) {
            LianMainViewService service = ComponentServices.ServiceLocator.getInstance().getService(LianMainViewService.class);
            if (service != null) {
                service.onAnswerQStateChanged(model, false);
            }
        }

        // 恢复控制栏状态
        if (model != null && model.isForMe()) {
            // Only this user's chats changed the bar hint in onPrivateChatStart, so only those
            // reset it.
            SsrControlBarUtils.resetBar();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50059, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);

        // Passes null instead of lianmaiInfo, so destruction never triggers the answer state
        // callback or the control bar reset.
        destroyLianMain(null);
    }

    /**
     * 学生流视图切换类
     */
    public static class StudentViewSwitcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Does nothing when the plugin is null; otherwise switches each group student view
         * returned by the host into its not-want-see status.
         */
        public static void hideGroupStudentViews(LianMaiPlugin plugin) {
            if (PatchProxy.proxy(new Object[]{plugin}, null, changeQuickRedirect, true, 50063, new Class[]{LianMaiPlugin.class}, Void.TYPE).isSupported) {
                return;
            }
            if (plugin != null) {
                SsrLogger.logInfo("SsrLianMainPlugin", "开始隐藏组学生流视图");
                for (HxLiveUserAvatarView v : plugin.queryGroupStudentAvatarViews()) {
                    v.switch2NotWantSeeStatus();
                }
            }
        }

        /**
         * Undoes hideGroupStudentViews by switching each queried view back to its main status; a
         * null plugin is a no-op.
         */
        public static void showGroupStudentViews(LianMaiPlugin plugin) {
            if (PatchProxy.proxy(new Object[]{plugin}, null, changeQuickRedirect, true, 50064, new Class[]{LianMaiPlugin.class}, Void.TYPE).isSupported) {
                return;
            }
            if (plugin != null) {
                SsrLogger.logInfo("SsrLianMainPlugin", "开始恢复组学生流视图");
                for (HxLiveUserAvatarView v : plugin.queryGroupStudentAvatarViews()) {
                    v.switch2MainStatus();
                }
            }
        }
    }
}
