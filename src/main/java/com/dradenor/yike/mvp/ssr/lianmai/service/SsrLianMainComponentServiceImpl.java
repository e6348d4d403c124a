/*
 * Runs the study-room private chat on the student side. A LianMaiSignalConsumer is built at
 * construction with this service and the room id, and stays registered until onDestroy. Each phase
 * callback first stops the answer-question service, builds an SsrLianMainPlugin inside a Component
 * view in the given container if none exists, and forwards the event to it. Start also creates an
 * SsrUserAudioController and saves and changes the lecturer stream's mute state. Cancel and end
 * resync student audio, reapply the saved state, and drop the plugin, its view and the controller.
 */
package com.dradenor.yike.mvp.ssr.lianmai.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.ssr.answerq.service.SsrAnswerService;
import com.dradenor.yike.mvp.ssr.control.SsrUserAudioController;
import com.dradenor.yike.mvp.ssr.lianmai.model.LianMaiModel;
import com.dradenor.yike.mvp.ssr.lianmai.plugin.LianMainPlugin;
import com.dradenor.yike.mvp.ssr.lianmai.plugin.SsrLianMainPlugin;
import com.dradenor.yike.mvp.ssr.lianmai.signal.LianMaiSignalConsumer;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ComponentAlias(name = "自习室视频连麦")
public class SsrLianMainComponentServiceImpl extends AbsComponentServiceV2 implements LianMainControlService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Latest event from any of the four phase callbacks; each one overwrites it.
     */
    private LianMaiModel chatEvent;
    private LianMaiSignalConsumer presenter;
    private MvpVideoPlayerPresenter videoPlayerPresenter;
    private UserStatusManager userStatusManager;
    private ViewGroup container;
    /**
     * Non-null from the first start until removePluginView runs; its presence gates the one-time
     * audio setup in start and the audio restore in cancel and end.
     */
    private SsrUserAudioController chatController;
    // mute state of the lecturer stream before the private chat started, restored afterwards
    private boolean teacherAudioOn;
    /**
     * Created lazily by ensurePlugin and set back to null after cancel, end, stopPlugin or
     * onDestroy, so the next event builds a fresh plugin and view.
     */
    private SsrLianMainPlugin plugin;
    /**
     * With classId, identifies the room for the signal consumer, the plugin and the lookup of the
     * lecturer pull address.
     */
    private long liveId;
    private long classId;

    /**
     * initPresenter runs last because it reads liveId and classId, which must already be assigned.
     */
    public SsrLianMainComponentServiceImpl(ComponentServices.ComponentHost activity, MvpVideoPlayerPresenter thirdPlayerPresenter, ViewGroup container, UserStatusManager userStatusManager, long liveId, long classId) {
        super(activity);
        this.videoPlayerPresenter = thirdPlayerPresenter;
        this.userStatusManager = userStatusManager;
        this.container = container;
        this.liveId = liveId;
        this.classId = classId;
        initPresenter();
    }

    private void initPresenter() {
        // Every method begins with the patch check: when a patch reports the call as supported,
        // the body is skipped, and value-returning methods return the patch's result instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The consumer is bound to this service and to the room id derived from liveId and
        // classId; onDestroy unregisters the same instance.
        presenter = new LianMaiSignalConsumer(this, RoomData.getLiveRoomId(liveId, classId));
        registerSignal(presenter);
    }

    /**
     * Creates the plugin and its host view only when plugin is null; otherwise it does nothing, so
     * repeated phase events share one plugin.
     */
    private void ensurePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (plugin == null) {
            // Any Component left in the container is removed first, so a stale plugin view is not
            // stacked under the new one.
            ViewFinder.removeMatchingViews(container, new ViewFinder.ViewMatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean instanceOf(View view) {
                    return view instanceof Component;
                }
            });
            Component component = new Component(host.getActivity());
            container.addView(component);
            // The callback gives the plugin avatar views owned by other services, looked up at
            // each call rather than cached here.
            plugin = new SsrLianMainPlugin((Activity) host.getActivity(), component, liveId, classId, new LianMainPlugin() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public BaseVideoAvatarView getTeacherSurfaceView() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50076, new Class[0], BaseVideoAvatarView.class);
                    if (proxy.isSupported) {
                        return (BaseVideoAvatarView) proxy.result;
                    }
                    // Yields null when no teacher avatar service is registered.
                    TeacherAvatarComponentService teacherAvatarComponentService = ComponentServices.ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
                    if (teacherAvatarComponentService != null) {
                        return teacherAvatarComponentService.getCachedAvatarView();
                    }
                    return null;
                }

                @Override
                public HxLiveUserAvatarView getOwnerSurfaceView() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50077, new Class[0], HxLiveUserAvatarView.class);
                    if (proxy.isSupported) {
                        return (HxLiveUserAvatarView) proxy.result;
                    }
                    HxGroupStudentsService groupStudentsService = ComponentServices.ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                    if (groupStudentsService != null) {
                        // The current user's own avatar, found by the logged-in uid; null when the
                        // group-students service is missing.
                        return (HxLiveUserAvatarView) groupStudentsService.findAvatarView(LiveContext.getUserInfo().getUid());
                    }
                    return null;

                }

                @Override
                public List<HxLiveUserAvatarView> queryGroupStudentAvatarViews() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50078, new Class[0], List.class);
                    if (proxy.isSupported) {
                        return (List) proxy.result;
                    }

                    // A null or empty user list returns an empty list before the students service
                    // is even looked up.
                    List<UserStatusManager.UserItem> userList = userStatusManager.getUserList();
                    if (userList == null || userList.isEmpty()) {
                        return Collections.emptyList();
                    }

                    HxGroupStudentsService groupStudentsService = ComponentServices.ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                    if (groupStudentsService == null) {
                        SsrLogger.logError("cs-ssrLiaMain", "IGroupStudentsComponentService not found.");
                        return Collections.emptyList();
                    }

                    List<HxLiveUserAvatarView> views = new ArrayList<>();
                    // Users without an avatar view are logged and skipped, and the rest keep
                    // user-list order: three users with one missing view yield a two-element list.
                    for (UserStatusManager.UserItem userItem : userList) {
                        HxLiveUserAvatarView userAvatarView = (HxLiveUserAvatarView) groupStudentsService.findAvatarView(userItem.uid);
                        if (userAvatarView == null) {
                            SsrLogger.logError("cs-ssrLiaMain", "HxLiveUserAvatarView not found. " + userItem.uid);
                        } else {
                            views.add(userAvatarView);
                        }
                    }
                    return views;
                }
            });
        }
    }

    @Override
    public void onPrivateChatPrepare(LianMaiModel event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 50067, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every phase callback stores the event and stops any running answer question before
        // touching the plugin.
        chatEvent = event;

        stopAnswerQ();

        // After ensurePlugin, plugin is null only if the patch check skipped its body, which is
        // the case this null check covers.
        ensurePlugin();
        if (plugin != null) {
            plugin.onPrivateChatPrepare(event);
        }
    }

    @Override
    public void onPrivateChatStart(LianMaiModel event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 50068, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        chatEvent = event;

        stopAnswerQ();

        ensurePlugin();
        if (plugin != null) {
            plugin.onPrivateChatStart(event);
        }

        // Audio is set up only once per chat: a repeated start keeps the first controller and the
        // mute state saved with it, because only removePluginView clears chatController.
        if (chatController == null) {
            chatController = new SsrUserAudioController(videoPlayerPresenter, userStatusManager);
            chatController.muteAllExcept(event.privateChatUid);

            // The lecturer stream is addressed by the room's pull address; cancel and end repeat
            // this lookup to restore the same stream.
            String videoUrl = ClassRoomData.ClassInfoProvider.getRoomInfo(liveId, classId).info.pullAddress;
            // Read before the setMute calls below change it, so cancel and end can reapply the
            // state from before the chat.
            teacherAudioOn = videoPlayerPresenter.isStreamMuted(videoUrl);

            // The chatting student hears the lecturer; every other viewer has the lecturer muted
            // while the chat runs.
            if (event.isForMe()) {
                SsrLogger.logInfo("cs-ssrLiaMain", "私聊开始【自己】，拉主讲音频");
                if (LiveContext.isDebug()) {
                    ToastUtil.show("拉主讲音频");
                }
                videoPlayerPresenter.setMute(false, videoUrl, 1);
            } else {
                SsrLogger.logInfo("cs-ssrLiaMain", "私聊开始【吃瓜】，关闭主讲音频");
                if (LiveContext.isDebug()) {
                    ToastUtil.show("关主讲音频");
                }
                videoPlayerPresenter.setMute(true, videoUrl, 1);
            }
        }
    }

    @Override
    public void onPrivateChatCancel(LianMaiModel event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 50069, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        chatEvent = event;

        stopAnswerQ();

        // ensurePlugin builds a plugin if none exists, so the plugin still receives the cancel
        // even without an earlier prepare or start; it is then dropped.
        ensurePlugin();
        if (plugin != null) {
            plugin.onPrivateChatCancel(event);
            plugin = null;
        }

        // Restore runs only if start set up audio; a cancel that follows only a prepare leaves
        // audio untouched.
        if (chatController != null) {
            // Student audio is resynced for the chatting uid before the lecturer stream is
            // restored.
            chatController.syncAudioStatus(event.privateChatUid);

            SsrLogger.logInfo("cs-ssrLiaMain", "私聊取消，恢复主讲音频");
            if (LiveContext.isDebug()) {
                ToastUtil.show("恢复主讲音频");
            }

            String videoUrl = ClassRoomData.ClassInfoProvider.getRoomInfo(liveId, classId).info.pullAddress;
            // Reapplies the mute state saved at start: if the lecturer was unmuted before and
            // muted during the chat, this unmutes it again.
            videoPlayerPresenter.setMute(teacherAudioOn, videoUrl, 1);
        }

        // Runs after the restore because it clears chatController; the next start then performs
        // audio setup afresh.
        removePluginView();
    }

    @Override
    public void onPrivateChatEnd(LianMaiModel event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 50070, new Class[]{LianMaiModel.class}, Void.TYPE).isSupported) {
            return;
        }
        chatEvent = event;

        stopAnswerQ();

        // Same teardown order as cancel, except that the plugin receives onPrivateChatEnd.
        ensurePlugin();
        if (plugin != null) {
            plugin.onPrivateChatEnd(event);
            plugin = null;
        }

        if (chatController != null) {
            chatController.syncAudioStatus(event.privateChatUid);

            SsrLogger.logInfo("cs-ssrLiaMain", "私聊结束，恢复主讲音频");
            if (LiveContext.isDebug()) {
                ToastUtil.show("恢复主讲音频");
            }

            String videoUrl = ClassRoomData.ClassInfoProvider.getRoomInfo(liveId, classId).info.pullAddress;
            videoPlayerPresenter.setMute(teacherAudioOn, videoUrl, 1);
        }

        removePluginView();
    }

    @Override
    public void stopPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike cancel and end, this path leaves lecturer and student mute states as they are,
        // while removePluginView still clears chatController.
        ensurePlugin();
        if (plugin != null) {
            plugin.stopPlugin();
            plugin = null;
        }

        removePluginView();
    }

    private void stopAnswerQ() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The answer service is looked up at each call; nothing happens when it is not registered.
        SsrAnswerService answerService = ComponentServices.ServiceLocator.getInstance().getService(SsrAnswerService.class);
        if (answerService != null) {
            answerService.stop();
        }
    }

    /**
     * Clears chatController as well as the view, so it must run after any audio restore that uses
     * the controller.
     */
    private void removePluginView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50074, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        chatController = null;
        if (container != null) {
            ViewFinder.removeMatchingViews(container, new ViewFinder.ViewMatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean instanceOf(View view) {
                    return view instanceof Component;
                }
            });
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50075, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        if (presenter != null) {
            unregisterSignal(presenter);
        }

        // The plugin view leaves the container before the plugin's own onDestroy runs, and plugin
        // is then nulled so later calls build nothing from stale state.
        removePluginView();
        if (plugin != null) {
            plugin.onDestroy(owner);
            plugin = null;
        }
    }

    /**
     * Marker type: removeMatchingViews finds the plugin host view by this class, so other children
     * of the container are left in place.
     */
    public class Component extends FrameLayout {
        public Component(Context context) {
            super(context);
        }
    }
}
