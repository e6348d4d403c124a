/*
 * Wires the teacher–student video mic feature into the live room. It builds a VideoMicPlugin
 * around a VideoMicHost callback, created here, that supplies surfaces, user and teacher status,
 * and the overlay parent view, and that reacts when a mic session starts or ends. On micOn it
 * publishes a MicState to LivingRoomViewModel, registers two lianmai listeners on the shared video
 * presenter under fixed keys, and switches audio to mic mode; micOff undoes those steps, stops the
 * stream of a student outside the user list and removes the overlay. The static disabled flags of
 * BaseLianmaiMonitor and BaseLianmaiVideoListener are shared state: the listeners' callbacks clear
 * them, and micOff and onDestroy set them. onDestroy repeats most of the micOff teardown, so a
 * page closed mid-session leaves no keyed listener, monitor or overlay behind.
 */
package com.dradenor.yike.mvp.hx.lianmai.service;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.VideoMicHost;
import com.dradenor.yike.mvp.hx.lianmai.VideoMicPlugin;
import com.dradenor.yike.mvp.hx.lianmai.VideoMicTeacherPresenter;
import com.dradenor.yike.mvp.hx.lianmai.VideoMicMessageHandler;
import com.dradenor.yike.mvp.hx.lianmai.base.BaseLianmaiMonitor;
import com.dradenor.yike.mvp.hx.lianmai.base.BaseLianmaiVideoListener;
import com.dradenor.yike.mvp.hx.lianmai.view.VideoInteractComponent;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.plugin.lianmai.callback.LianmaiListener;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Also implements LianmaiListener so the player can push score refreshes here; its updateUserItem
 * does nothing.
 */
@ComponentAlias(name = "小英视频连麦")
@Deprecated
public class HxVideoInteractComponentServiceImpl extends AbsComponentService implements LianmaiListener {

    /**
     * Robust patch hook read by the PatchProxy.proxy calls in this class; when a call reports the
     * patch as supported, the patched result is used and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 老师和学生连麦交互key
     */
    private static final int micInteractKey = -BaseLianmaiMonitor.class.getName().hashCode();
    /**
     * 老师头像和背景变动key
     */
    private static final int micAvatarKey = -BaseLianmaiVideoListener.class.getName().hashCode();
    /**
     * 视频播放控制
     */
    private MvpVideoPlayerPresenter videoPresenter;
    /**
     * Registered on micPlugin in initMicPlugin; onDestroy removes it from the plugin and then
     * nulls this field.
     */
    private VideoMicMessageHandler micListener;
    /**
     * Source of teacher info, the local user, the user list and the audio strategy; it must be set
     * before initMicPlugin runs.
     */
    private UserStatusManager statusManager;
    /**
     * Created once in the constructor; the monitor built in micOn also reads it to find the
     * student currently on mic.
     */
    private VideoMicPlugin micPlugin;
    /**
     * Non-null only during a session: micOn assigns it while registering the monitor, and micOff
     * or onDestroy release it and set it back to null.
     */
    private BaseLianmaiMonitor micInteract;
    /**
     * 老师头像view
     */
    private TeacherVideoAvatarView teacherAvatarView;

    /**
     * Passed to VideoMicTeacherPresenter, so it must be assigned before initMicPlugin is called.
     */
    private long classId;
    private long roomId;
    /**
     * 根视图
     */
    private ViewGroup containerView;

    /**
     * The order of assignments matters, because initMicPlugin reads classId, roomId and
     * statusManager. The avatar lookup here can return null if TeacherAvatarComponentService is
     * not registered yet; getTeacherAvatarView then searches again on each later call.
     */
    public HxVideoInteractComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup rootView, UserStatusManager userStatusManager, long roomId, long classId) {
        super(componentHost);
        this.videoPresenter = videoPlayerPresenter;
        this.containerView = rootView;
        this.statusManager = userStatusManager;
        this.teacherAvatarView = getTeacherAvatarView();
        this.roomId = roomId;
        this.classId = classId;
        initMicPlugin();
    }

    private void initMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host activity is cast to LiveBaseActivity, so this component can only run inside
        // such an activity.
        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        VideoMicTeacherPresenter presenter = new VideoMicTeacherPresenter(activity, classId, roomId, statusManager.getTeacherInfo());
        // 监听器，ViewCallback回调
        micPlugin = new VideoMicPlugin(presenter, createViewCallback());
        // The handler wraps the plugin and is then registered back on that same plugin; onDestroy
        // undoes the registration using the micListener field.
        micListener = new VideoMicMessageHandler(micPlugin);
        micPlugin.addMessageHandler(micListener);
    }

    /**
     * Every callback reads this service's fields through the outer instance, so it sees later
     * changes such as micInteract or a teacher avatar view that was found late.
     */
    private VideoMicHost createViewCallback() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40600, new Class[0], VideoMicHost.class);
        if (proxyResult.isSupported) {
            return (VideoMicHost) proxyResult.result;
        }
        return new VideoMicHost() { // from class: com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public SurfaceView getTeacherSurfaceView() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40611, new Class[0], SurfaceView.class);
                if (proxyResult.isSupported) {
                    return (SurfaceView) proxyResult.result;
                }
                // Looks up the teacher's surface in the presenter's stream map, keyed by the
                // teacher's stream id; a missing map or a missing entry gives null.
                HashMap<String, SurfaceView> streamViews = HxVideoInteractComponentServiceImpl.this.videoPresenter.getStreamViews();
                SurfaceView surfaceView = null;
                String str = HxVideoInteractComponentServiceImpl.this.statusManager.getTeacherInfo().streamId;
                if (streamViews != null) {
                    SurfaceView surfaceView2 = streamViews.get(str);
                    if (surfaceView2 != null) {
                        surfaceView = surfaceView2;
                    }
                }
                // The teacher avatar view removes its surface view whether or not a surface was
                // found, and this happens before the result is returned.
                TeacherVideoAvatarView teacherAvatarView = HxVideoInteractComponentServiceImpl.this.getTeacherAvatarView();
                if (teacherAvatarView != null) {
                    teacherAvatarView.removeSurfaceView();
                }
                return surfaceView;
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public SurfaceView getStudentSurfaceView(String str, String str2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 40612, new Class[]{String.class, String.class}, SurfaceView.class);
                if (proxyResult.isSupported) {
                    return (SurfaceView) proxyResult.result;
                }
                // A null or empty stream id gives null at once.
                if (TextUtils.isEmpty(str)) {
                    return null;
                }
                // For a student in the current user list, only a surface that already exists in
                // the stream map is returned, and it may be null; for any other student the
                // presenter is asked through getSurfaceView with both ids.
                if (HxVideoInteractComponentServiceImpl.this.isStreamInUserList(str)) {
                    HashMap<String, SurfaceView> streamViews = HxVideoInteractComponentServiceImpl.this.videoPresenter.getStreamViews();
                    if (streamViews != null) {
                        return streamViews.get(str);
                    }
                    return null;
                }
                return HxVideoInteractComponentServiceImpl.this.videoPresenter.getSurfaceView(str, str2);
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public UserStatusManager.TeacherInfo getTeacherInfo() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40613, new Class[0], UserStatusManager.TeacherInfo.class);
                if (proxyResult.isSupported) {
                    return (UserStatusManager.TeacherInfo) proxyResult.result;
                }
                return HxVideoInteractComponentServiceImpl.this.statusManager.getTeacherInfo();
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public ViewGroup getParentView() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40614, new Class[0], ViewGroup.class);
                if (proxyResult.isSupported) {
                    return (ViewGroup) proxyResult.result;
                }
                // Reuses a VideoInteractComponent that is already inside containerView, so
                // repeated calls in one session do not stack overlays; removeInteractComponent
                // later finds it with the same type match.
                ViewGroup viewGroup = (ViewGroup) ViewFinder.findViewGroup(HxVideoInteractComponentServiceImpl.this.containerView, new ViewFinder.ViewMatcher() { // from class: com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl.1.1
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.baidu.homework.livecommon.widget.ViewFinder.ViewMatcher
                    public boolean instanceOf(View view) {
                        return view instanceof VideoInteractComponent;
                    }
                });
                if (viewGroup != null) {
                    return viewGroup;
                }
                VideoInteractComponent videoInteractComponent = new VideoInteractComponent(HxVideoInteractComponentServiceImpl.this.containerView.getContext());
                int[] iArr = new int[2];
                TeacherVideoAvatarView teacherAvatarView = HxVideoInteractComponentServiceImpl.this.getTeacherAvatarView();
                // With no teacher avatar view, the overlay is added at wrap-content size with no
                // margins.
                if (teacherAvatarView == null) {
                    HxVideoInteractComponentServiceImpl.this.containerView.addView(videoInteractComponent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return videoInteractComponent;
                }
                // This relies on the avatar view being laid out. Measured sizes of 0
                // would put the box at the container's right edge.
                teacherAvatarView.getLocationOnScreen(iArr);
                int[] iArr2 = new int[2];
                HxVideoInteractComponentServiceImpl.this.containerView.getLocationOnScreen(iArr2);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gravity 5 is Gravity.RIGHT, so the margins below are measured from the
                // container's top-right corner.
                layoutParams.gravity = 5;
                // Example: a container on screen at (0,100) with width 1080 and an avatar at
                // (800,300) with width 200 give topMargin 300-100 = 200 and rightMargin
                // 0+1080-(800+200) = 80, so the overlay's top-right corner meets the avatar's.
                layoutParams.topMargin = iArr[1] - iArr2[1];
                layoutParams.rightMargin = iArr2[0] + HxVideoInteractComponentServiceImpl.this.containerView.getMeasuredWidth() - (iArr[0] + teacherAvatarView.getMeasuredWidth());
                // The same dimension value is subtracted from both margins, which moves the
                // overlay up and to the right by that amount; either margin can become negative.
                layoutParams.topMargin -= ScreenUtil.getDimensionPixel(2131165903);
                layoutParams.rightMargin -= ScreenUtil.getDimensionPixel(2131165903);
                HxVideoInteractComponentServiceImpl.this.containerView.addView(videoInteractComponent, layoutParams);
                return videoInteractComponent;
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public Size getTeacherVideoSize() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40615, new Class[0], Size.class);
                if (proxyResult.isSupported) {
                    return (Size) proxyResult.result;
                }
                // Uses the host's own service lookup, whereas getTeacherAvatarView uses
                // ServiceLocator; when the avatar service is absent, the size is 0 by 0.
                TeacherAvatarComponentService teacherAvatarComponentService = (TeacherAvatarComponentService) HxVideoInteractComponentServiceImpl.this.host.getService(TeacherAvatarComponentService.class);
                if (teacherAvatarComponentService != null) {
                    return teacherAvatarComponentService.getAvatarConfig();
                }
                return new Size(0, 0);
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public UserStatusManager getStatusManager() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40616, new Class[0], UserStatusManager.class);
                if (proxyResult.isSupported) {
                    return (UserStatusManager) proxyResult.result;
                }
                return HxVideoInteractComponentServiceImpl.this.statusManager;
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public HxLiveUserAvatarView.ViewStatus getStudentType(String str) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 40617, new Class[]{String.class}, HxLiveUserAvatarView.ViewStatus.class);
                if (proxyResult.isSupported) {
                    return (HxLiveUserAvatarView.ViewStatus) proxyResult.result;
                }
                // Maps the stream id to a user, then the user's uid to an avatar view in the
                // group-students service. An unknown stream (which is logged), a missing service
                // or a missing view all give NO_VIDEO.
                UserStatusManager.UserItem userItemByStreamid = HxVideoInteractComponentServiceImpl.this.statusManager.getUserItemByStreamid(str);
                if (userItemByStreamid == null) {
                    ComponentLogger.error("HxVideoInteractService", "not found user -> streamId: " + str);
                    return HxLiveUserAvatarView.ViewStatus.NO_VIDEO;
                }
                HxLiveUserAvatarView hxLiveUserAvatarView = null;
                HxGroupStudentsService hxGroupStudentsService = (HxGroupStudentsService) ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                if (hxGroupStudentsService != null) {
                    hxLiveUserAvatarView = (HxLiveUserAvatarView) hxGroupStudentsService.findAvatarView(userItemByStreamid.uid);
                }
                return hxLiveUserAvatarView == null ? HxLiveUserAvatarView.ViewStatus.NO_VIDEO : (HxLiveUserAvatarView.ViewStatus) hxLiveUserAvatarView.getStudenStatus();
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public TeacherVideoAvatarView.ViewType getTeacherType() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40618, new Class[0], TeacherVideoAvatarView.ViewType.class);
                if (proxyResult.isSupported) {
                    return (TeacherVideoAvatarView.ViewType) proxyResult.result;
                }
                try {
                    // If no teacher avatar view is found, this dereference throws; the exception
                    // is printed and null is returned, so callers must handle a null type.
                    return (TeacherVideoAvatarView.ViewType) HxVideoInteractComponentServiceImpl.this.getTeacherAvatarView().currentType;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public boolean isCurGroup(String str) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 40619, new Class[]{String.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                // Being in the current group means the stream id appears in the user list; a null
                // or empty id is never a member.
                return HxVideoInteractComponentServiceImpl.this.isStreamInUserList(str);
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public void micOn(String sessionId, TeacherVideoAvatarView teacherAvatarView, HxLiveUserAvatarView studentAvatarView) {
                if (PatchProxy.proxy(new Object[]{sessionId, teacherAvatarView, studentAvatarView}, this, changeQuickRedirect, false, 40620, new Class[]{String.class, TeacherVideoAvatarView.class, HxLiveUserAvatarView.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both avatar views are dereferenced without null checks. The steps run in order:
                // publish the state, register both listeners, mark the teacher avatar, update the
                // session if the local user is the student, then switch audio.
                LiveBaseActivity activity = (LiveBaseActivity) HxVideoInteractComponentServiceImpl.this.getHost().getActivity();
                // 更新多直播间状态
                LivingRoomViewModel.MicState micState = LivingRoomViewModel.MicState.obtain();
                micState.isMicOn = true;
                micState.streamId = studentAvatarView.streamId;
                micState.teacherType = teacherAvatarView.currentType;
                micState.studentType = studentAvatarView.currentType;
                // LiveData.setValue must be called on the main thread, so this callback has to run
                // there; observers receive isMicOn true together with the student's stream and
                // both view types.
                LivingRoomViewModel.get((FragmentActivity) HxVideoInteractComponentServiceImpl.this.host.getActivity()).micStateData.setValue(micState);

                // 2.处理老师和学生连麦动画和背景变动交互
                HxVideoInteractComponentServiceImpl.this.videoPresenter.addLianmaiListener(HxVideoInteractComponentServiceImpl.micInteractKey, HxVideoInteractComponentServiceImpl.this.micInteract = new BaseLianmaiMonitor(activity, HxVideoInteractComponentServiceImpl.this.videoPresenter, HxVideoInteractComponentServiceImpl.this.statusManager) { // from class: com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl.1.2
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.dradenor.yike.mvp.hx.lianmai.base.BaseLianmaiMonitor
                    public BaseVideoAvatarView findAvatarViewByStreamId(String str) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 40622, new Class[]{String.class}, BaseVideoAvatarView.class);
                        if (proxyResult.isSupported) {
                            return (BaseVideoAvatarView) proxyResult.result;
                        }
                        // Matches only the student currently on mic, taken from micPlugin; any
                        // other stream id gives null, and str must be non-null.
                        BaseVideoAvatarView baseVideoAvatarView = null;
                        HxLiveUserAvatarView studentView = HxVideoInteractComponentServiceImpl.this.micPlugin.getStudentView();
                        if (studentView != null && str.equals(studentView.streamId)) {
                            baseVideoAvatarView = studentView;
                        }
                        return baseVideoAvatarView;
                    }

                    @Override // com.dradenor.yike.mvp.hx.lianmai.base.BaseLianmaiMonitor
                    public BaseVideoAvatarView getStudentAvatarView() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40623, new Class[0], BaseVideoAvatarView.class);
                        if (proxyResult.isSupported) {
                            return (BaseVideoAvatarView) proxyResult.result;
                        }
                        // Fetching the student view clears the static disabled flag, which undoes
                        // the true value left by an earlier micOff or onDestroy.
                        BaseLianmaiMonitor.disabled = false;
                        return HxVideoInteractComponentServiceImpl.this.micPlugin.getStudentView();
                    }
                });

                // 3.处理老师和学生连麦头像和背景变动交互
                HxVideoInteractComponentServiceImpl.this.videoPresenter.addLianmaiListener(HxVideoInteractComponentServiceImpl.micAvatarKey, new BaseLianmaiVideoListener(activity, HxVideoInteractComponentServiceImpl.this.videoPresenter, HxVideoInteractComponentServiceImpl.this.statusManager) { // from class: com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl.1.3
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.dradenor.yike.mvp.hx.lianmai.base.BaseLianmaiVideoListener
                    public BaseVideoAvatarView createAvatarView() {
                        // Same pattern as the monitor: asking for the avatar view clears the
                        // shared static flag before the listener's avatarView is returned.
                        BaseLianmaiVideoListener.disabled = false;
                        return avatarView;
                    }
                });
                // 4.老师头像设置连麦状态
                teacherAvatarView.setMicingStatus(2);
                // The presenter's mic session is updated only when the local user is the student
                // on mic; all other clients only change their views.
                if (HxVideoInteractComponentServiceImpl.this.statusManager.getOwnUserInfo().streamId.equals(studentAvatarView.streamId)) {
                    HxVideoInteractComponentServiceImpl.this.videoPresenter.updateMicSession(sessionId, true, null);
                }
                // 6.音频处理
                ComponentLogger.error("Stream_Mute_Remote", "连麦前：恢复音频 #### start");
                statusManager.getAudioStrategy().onMicOn();
            }

            @Override // com.dradenor.yike.mvp.hx.lianmai.VideoMicHost
            public void micOff(VideoMicUpLcs videoMicUpLcs, TeacherVideoAvatarView.ViewType teacherType, HxLiveUserAvatarView.ViewStatus studentType) {
                if (PatchProxy.proxy(new Object[]{videoMicUpLcs, teacherType, studentType}, this, changeQuickRedirect, false, 40621, new Class[]{VideoMicUpLcs.class, TeacherVideoAvatarView.ViewType.class, HxLiveUserAvatarView.ViewStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 1.设置为不可动画、不可头像和背景变动
                BaseLianmaiMonitor.disabled = true;
                BaseLianmaiVideoListener.disabled = true;
                // 2.移除LianmaiListener监听
                HxVideoInteractComponentServiceImpl.this.videoPresenter.removeLianmaiListener(HxVideoInteractComponentServiceImpl.micInteractKey);
                HxVideoInteractComponentServiceImpl.this.videoPresenter.removeLianmaiListener(HxVideoInteractComponentServiceImpl.micAvatarKey);
                // micInteract is null when micOff runs without an earlier micOn or after
                // onDestroy, and the release is then skipped.
                if (HxVideoInteractComponentServiceImpl.this.micInteract != null) {
                    HxVideoInteractComponentServiceImpl.this.micInteract.release();
                    HxVideoInteractComponentServiceImpl.this.micInteract = null;
                }
                // 取消多直播间状态
                LivingRoomViewModel.MicState micState = LivingRoomViewModel.MicState.obtain();
                micState.isMicOn = false;
                // videoMicUpLcs must be non-null; its streamId and sessionId identify the student
                // leaving the mic.
                micState.streamId = videoMicUpLcs.streamId;
                micState.teacherType = teacherType;
                micState.studentType = studentType;
                LivingRoomViewModel.get((FragmentActivity) HxVideoInteractComponentServiceImpl.this.host.getActivity()).micStateData.setValue(micState);

                // A student in the user list keeps their stream playing, and only the local user's
                // own session is closed; a student outside the list has their stream stopped
                // instead.
                if (HxVideoInteractComponentServiceImpl.this.isStreamInUserList(videoMicUpLcs.streamId)) {
                    // 1.该用户在当前用户列表中
                    if (HxVideoInteractComponentServiceImpl.this.statusManager.getOwnUserInfo().streamId.equals(videoMicUpLcs.streamId))
                        HxVideoInteractComponentServiceImpl.this.videoPresenter.updateMicSession(videoMicUpLcs.sessionId, false, null);
                } else {
                    // 3.该用户不在当前用户列表中，停止播放该用户视频流
                    HxVideoInteractComponentServiceImpl.this.videoPresenter.stopPlayStream(videoMicUpLcs.streamId);
                }

                // 6.音频处理
                ComponentLogger.error("Stream_Mute_Remote", "连麦前：恢复音频 #### start");
                // The audio strategy gets onMicOff here, mirroring the onMicOn call in micOn.
                statusManager.getAudioStrategy().onMicOff();

                // 4.老师移除连麦视频播放框
                removeInteractComponent();
            }
        };
    }

    /**
     * 该流是否属于当前用户列表
     */
    private boolean isStreamInUserList(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 40601, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A null or empty id returns false before the scan; after that, a linear scan compares
        // stream ids with equals, so users whose stream id is null never match.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (UserStatusManager.UserItem userItem : statusManager.getUserList()) {
            if (str.equals(userItem.streamId)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.LianmaiListener
    public void bindStreamView(String str, LiveSignal liveSignal) {
        if (PatchProxy.proxy(new Object[]{str, liveSignal}, this, changeQuickRedirect, false, 40602, new Class[]{String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both arguments are ignored: each call only refreshes the score on the avatar view of
        // each user in the list, and users without a view are skipped.
        Iterator<UserStatusManager.UserItem> it = statusManager.getUserList().iterator();
        while (it.hasNext()) {
            UserStatusManager.UserItem userItem = it.next();
            HxLiveUserAvatarView hxLiveUserAvatarView = null;
            // The service is looked up again on every iteration; if it is absent, no score is
            // updated.
            HxGroupStudentsService hxGroupStudentsService = (HxGroupStudentsService) ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
            if (hxGroupStudentsService != null) {
                hxLiveUserAvatarView = (HxLiveUserAvatarView) hxGroupStudentsService.findAvatarView(userItem.uid);
            }
            if (hxLiveUserAvatarView != null) {
                hxLiveUserAvatarView.updateScoreOnly(userItem.score);
            }
        }
    }

    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.LianmaiListener
    public void updateUserItem(UserStatusManager.UserItem userItem) {
    }

    /**
     * 获取老师头像View
     */
    private TeacherVideoAvatarView getTeacherAvatarView() {
        // Caches the first TeacherVideoAvatarView found inside the teacher avatar component. While
        // the service or the view is missing, the field stays null and each call searches again;
        // once it is set, the cached view is never looked up again.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40604, new Class[0], TeacherVideoAvatarView.class);
        if (proxyResult.isSupported) {
            return (TeacherVideoAvatarView) proxyResult.result;
        }
        if (this.teacherAvatarView == null) {
            TeacherAvatarComponentService teacherAvatarComponentService = (TeacherAvatarComponentService) ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
            if (teacherAvatarComponentService != null) {
                this.teacherAvatarView = (TeacherVideoAvatarView) ViewFinder.findView(teacherAvatarComponentService.getAvatarComponent(), new ViewFinder.ViewMatcher() { // from class: com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl.2
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.baidu.homework.livecommon.widget.ViewFinder.ViewMatcher
                    public boolean instanceOf(View view) {
                        return view instanceof TeacherVideoAvatarView;
                    }
                });
            }
        }
        return this.teacherAvatarView;
    }

    /**
     * 移除视频连麦
     */
    private void removeInteractComponent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the overlay from containerView by the same type match that getParentView uses,
        // so the next session creates a new one and positions it again.
        ViewFinder.removeView(this.containerView, new ViewFinder.ViewMatcher() { // from class: com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.livecommon.widget.ViewFinder.ViewMatcher
            public boolean instanceOf(View view) {
                return view instanceof VideoInteractComponent;
            }
        });
    }

    @Override // com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
    public void onStop(LifecycleOwner lifecycleOwner) {
        // Only the base class runs on stop; the mic session and its listeners stay in place.
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40606, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(lifecycleOwner);
    }

    @Override // com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40607, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Repeats the micOff teardown except for the MicState update, the session update and the
        // audio switch: it unregisters the message handler, sets both flags, removes both keyed
        // listeners, releases the monitor and removes the overlay.
        super.onDestroy(lifecycleOwner);
        VideoMicPlugin videoMicPlugin = micPlugin;
        if (videoMicPlugin != null) {
            videoMicPlugin.removeMessageHandler(this.micListener);
            this.micListener = null;
        }
        // The flags are static, so setting them here affects every monitor and video listener, not
        // only the ones this service registered.
        BaseLianmaiMonitor.disabled = true;
        BaseLianmaiVideoListener.disabled = true;
        MvpVideoPlayerPresenter mvpVideoPlayerPresenter = this.videoPresenter;
        if (mvpVideoPlayerPresenter != null) {
            // Uses the same keys as micOn, so this removal is harmless even when no session was
            // ever started.
            mvpVideoPlayerPresenter.removeLianmaiListener(micInteractKey);
            this.videoPresenter.removeLianmaiListener(micAvatarKey);
        }
        BaseLianmaiMonitor baseLianmaiMonitor = this.micInteract;
        if (baseLianmaiMonitor != null) {
            baseLianmaiMonitor.release();
            this.micInteract = null;
        }
        removeInteractComponent();
    }
}
