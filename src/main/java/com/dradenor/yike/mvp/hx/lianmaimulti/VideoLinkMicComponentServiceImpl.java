/*
 * Handles multi-student video link-mic signals for one live class session. A VideoMultiMicParser,
 * registered as a signal handler, calls back into the VideoMultiMicCallback methods. These record
 * each student's bean in the shared MultiMicCache singleton and, when the student is the current
 * user, toggle the control bar, switch the player's stream and flip isLinkMic. Each on-mic or
 * off-mic change is posted to the activity's LivingRoomViewModel so avatar views can refresh.
 * onMultiMicStart and onMultiMicEnd bracket an interaction through hasInteract and the cache's
 * paused flag, and a publish-success event from the video presenter replays the current user's
 * link while both flags are set.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.AvatarViewProvider;
import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean;
import com.dradenor.yike.mvp.hx.lianmaimulti.cache.MultiMicCache;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.ArrayList;

/**
 * 视频-连麦
 */

public class VideoLinkMicComponentServiceImpl extends AbsComponentServiceV2 implements VideoMultiMicCallback {
    /**
     * Robust patch hook: when a loaded patch handles a method, that method's PatchProxy.proxy
     * check reports isSupported and the early return skips the body shown here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only while the current user is on mic; set in onMultiMicStop, cleared in
     * onMultiMicUpdate and onMultiMicEnd, and used to drop a repeated join.
     */
    private boolean isLinkMic = false;
    private UserStatusManager userStatusManager;
    /**
     * Bean from the current user's latest join, kept so restoreLink can switch back to its RTP id.
     */
    private VideoMultiMicBean linkMicBean;
    /**
     * True between onMultiMicStart and onMultiMicEnd; restoreLink does nothing unless it is set.
     */
    private boolean hasInteract = false;
    private static String logTag = "VideoLinkMicComponent";
    private long sessionId, classId;
    /**
     * Negated hash of the class name, so every instance registers on the video presenter under the
     * same fixed key.
     */
    private static final int listenerKey = -VideoLinkMicComponentServiceImpl.class.getName().hashCode();
    private VideoMultiMicParser linkMicHandler;
    private MvpVideoPlayerPresenter videoPresenter;
    protected AvatarViewProvider avatarGroup;

    public VideoLinkMicComponentServiceImpl(ComponentServices.ComponentHost host
            , UserStatusManager userStatusManager
            , MvpVideoPlayerPresenter videoPresenter, long sessionId, long classId) {
        super(host);
        this.userStatusManager = userStatusManager;
        this.videoPresenter = videoPresenter;
        this.sessionId = sessionId;
        this.classId = classId;
        // Both listener fields are instance initializers, which run right after super(host) and
        // before this body, so they are non-null here.
        this.videoPresenter.addEventListener(listenerKey, publishListener);
        this.userStatusManager.addChangeListener(userStatusListener);
        // The parser gets this object as its callback and, once registered as a signal, drives all
        // the onMultiMic methods below.
        linkMicHandler = new VideoMultiMicParser(this);
        registerSignal(linkMicHandler);
        avatarGroup=createAvatarGroup();
    }

    /**
     * Returns null here, yet notifyStatusChange dereferences avatarGroup on every off-mic event,
     * so a subclass has to override this to supply a provider.
     */
    public AvatarViewProvider createAvatarGroup(){
        return null;
    }
    private VideoEventListener publishListener = new VideoEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPublishSuccess(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40653, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPublishSuccess(streamId);
            LiveLog.logDebug(logTag, "onPublishSuccess: streamId=" + streamId + ",isLinkMic=" + isLinkMic);
            restoreLink();
        }
    };
    /**
     * Forwards user and label updates to the default implementation; the empty
     * onLessonStatusUpdate override means lesson-status updates are ignored here.
     */
    private UserStatusManager.UserStatusChangeListener userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLessonStatusUpdate() {
        }

        @Override
        public void onUserStatusUpdate(UserStatusManager.UserItem userItem) {
            if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 40654, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onUserStatusUpdate(userItem);
        }

        @Override
        public void onUserLabelUpdata(UserStatusManager.UserItem userItem, ArrayList<Init.LabelItem> arrayList) {
            if (PatchProxy.proxy(new Object[]{userItem, arrayList}, this, changeQuickRedirect, false, 40655, new Class[]{UserStatusManager.UserItem.class, ArrayList.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onUserLabelUpdata(userItem, arrayList);
        }
    };

    /**
     * Only marks an interaction as running and pauses the shared cache; no student's mic state
     * changes.
     */
    @Override
    public void onMultiMicStart(VideoMultiMicBean multiMicBean) {
        if (PatchProxy.proxy(new Object[]{multiMicBean}, this, changeQuickRedirect, false, 40639, new Class[]{VideoMultiMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveLog.logDebug(logTag, "startInteract:interactId=" + multiMicBean.getInteractId());
        hasInteract = true;
        MultiMicCache.INSTANCE.setPaused(true);
    }

    /**
     * Puts the bean's student on mic: the bean is flagged and cached by uid, then for the current
     * user the bar, the flags and the player stream are switched, while for others only a view
     * refresh is posted.
     */
    @Override
    public void onMultiMicStop(VideoMultiMicBean multiMicBean) {
        if (PatchProxy.proxy(new Object[]{multiMicBean}, this, changeQuickRedirect, false, 40640, new Class[]{VideoMultiMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        multiMicBean.setMic(true);
        MultiMicCache.INSTANCE.putMultiMicBean(multiMicBean.getStudentUid(),multiMicBean);
        if (isSelfUid(multiMicBean.getStudentUid())) {
            // The bean is already cached as on mic, so a repeated join, or one while the room
            // reports an active interact, leaves the cache updated but changes no UI or stream.
            if (isLinkMic || isInteractActive()) {
                return;
            }
            LiveLog.logDebug(logTag, "start link myself,uid=" + multiMicBean.getStudentUid());
            linkMicBean = multiMicBean;
            ToastUtil.showToast("老师邀请你上台哦");
            // Disables the control bar with a tip for as long as the user stays linked.
            showBarStatus(false, "连麦中暂不支持点击极速模式哦");
            isLinkMic = true;
            MultiMicCache.INSTANCE.setActive(true);
            notifyStatusChange(true,multiMicBean);
            if (videoPresenter != null) {
                // Stops normal playback first, then switches to the bean's RTP id paired with the
                // teacher's stream id.
                videoPresenter.setVideoPlaying(false);
                videoPresenter.switchStream(multiMicBean.getRtpId(), userStatusManager.getTeacherInfo().streamId);
            }
        } else {
            ComponentLogger.debug(logTag, "start link other,uid=" + multiMicBean.getStudentUid());
            //连麦其他学生,通知ui刷新视图
            notifyStatusChange(true,multiMicBean);
        }
    }

    /**
     * Takes the bean's student off mic, mirroring onMultiMicStop: the bean is cached with mic
     * false, and for the current user the bar and the teacher stream are restored.
     */
    @Override
    public void onMultiMicUpdate(VideoMultiMicBean multiMicBean) {
        if (PatchProxy.proxy(new Object[]{multiMicBean}, this, changeQuickRedirect, false, 40641, new Class[]{VideoMultiMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        multiMicBean.setMic(false);
        MultiMicCache.INSTANCE.putMultiMicBean(multiMicBean.getStudentUid(),multiMicBean);
        if (isSelfUid(multiMicBean.getStudentUid())) {
            LiveLog.logDebug(logTag, "endLinkMic:自己下麦,uid=" + multiMicBean.getStudentUid());
            // The bean was cached as off mic before this return, so with an active interact
            // isLinkMic stays true and no off-mic event is posted.
            if (isInteractActive()) {
                return;
            }
            ToastUtil.showToast("请回到座位认真听讲吧");
            showBarStatus(true, "");
            isLinkMic = false;
            MultiMicCache.INSTANCE.setActive(false);
            if (videoPresenter != null) {
                videoPresenter.setVideoPlaying(true);
                videoPresenter.switchStream("t", userStatusManager.getTeacherInfo().streamId);
            }
            //通知
            notifyStatusChange(false,multiMicBean);
        } else {
            LiveLog.logDebug(logTag, "endLinkMic:他人下麦uid==" + multiMicBean.getStudentUid());
            //通知
            notifyStatusChange(false,multiMicBean);
        }
    }

    /**
     * Only shows a toast for the current user, with no state change: micStatus 1 gives the opened
     * message, any other value the closed one.
     */
    @Override
    public void onMultiMicSwitch(VideoMultiMicBean multiMicBean) {
        if (PatchProxy.proxy(new Object[]{multiMicBean}, this, changeQuickRedirect, false, 40642, new Class[]{VideoMultiMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isSelfUid(multiMicBean.getStudentUid())) {
            LiveLog.logDebug(logTag, "changeMic  myself,uid=" + multiMicBean.getStudentUid() + ",status=" + multiMicBean.getCamStatus());
            if (multiMicBean.getMicStatus() == 1) {
                ToastUtil.showToast("老师开启了你的麦克风哦");
            } else {
                ToastUtil.showToast("老师关闭了你的麦克风哦");
            }
        }
    }

    /**
     * Reports the current user's camera change with a toast and no state change; camStatus 1 gives
     * the opened message, any other value the closed one.
     */
    @Override
    public void onMultiMicKick(VideoMultiMicBean multiMicBean) {
        if (PatchProxy.proxy(new Object[]{multiMicBean}, this, changeQuickRedirect, false, 40643, new Class[]{VideoMultiMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isSelfUid(multiMicBean.getStudentUid())) {
            LiveLog.logError(logTag, "changeCamera  myself,uid=" + multiMicBean.getStudentUid() + ",status=" + multiMicBean.getCamStatus());
            if (multiMicBean.getCamStatus() == 1) {
                ToastUtil.showToast("老师开启了你的摄像头哦");
            } else {
                ToastUtil.showToast("老师关闭了你的摄像头哦");
            }
        }
    }

    /**
     * Closes the interaction: hasInteract and the pause flag are cleared, then every cached
     * student still flagged on mic is taken off.
     */
    @Override
    public void onMultiMicEnd(VideoMultiMicBean multiMicBean) {
        if (PatchProxy.proxy(new Object[]{multiMicBean}, this, changeQuickRedirect, false, 40644, new Class[]{VideoMultiMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveLog.logDebug(logTag, "endInteract:interactId=" + multiMicBean.getInteractId());
        hasInteract = false;
        MultiMicCache.INSTANCE.setPaused(false);
        //仍在连麦的学生全部下麦并刷新UI
        for (VideoMultiMicBean value : MultiMicCache.INSTANCE.getMultiMicBeans().values()) {
            // Only beans flagged by onMultiMicStop count. With self A and student B flagged on mic
            // and C not, A returns to the teacher stream, B's stream is reset, two off-mic events
            // are posted, and C is skipped.
            if (value.isMic()) {
                //连麦人还在上台
                if (isSelfUid(value.getStudentUid())) {
                    if (!isInteractActive()){
                        //自己
                        showBarStatus(true, "");
                        isLinkMic = false;
                        MultiMicCache.INSTANCE.setActive(false);
                        // Same restore as the self branch of onMultiMicUpdate, without the toast.
                        videoPresenter.setVideoPlaying(true);
                        videoPresenter.switchStream("t", userStatusManager.getTeacherInfo().streamId);
                    }
                } else {
                    // Other students' streams are reset with an empty second argument.
                    videoPresenter.resetStream(value.getStreamId(), "");
                }
                // Posted for every on-mic bean, including the current user's even when an active
                // interact kept the link stream.
                notifyStatusChange(false,value);
            }
        }
    }



    /**
     * Looks up the control bar service on each call; if none is registered, nothing happens.
     */
    private void showBarStatus(boolean canUse, String tip) {
        if (PatchProxy.proxy(new Object[]{new Byte(canUse ? (byte) 1 : (byte) 0), tip}, this, changeQuickRedirect, false, 40645, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ControlBarListener controlBarListener = ComponentServices.ServiceLocator.getInstance().getService(
                ControlBarListener.class);
        if (controlBarListener != null) {
            controlBarListener.setStatusWithTip(canUse, tip);
        }
    }


    /**
     * Replays the current user's join from linkMicBean. Example: with isLinkMic true and
     * hasInteract false, only the else branch's log line runs.
     */
    private void restoreLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40646, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isLinkMic && hasInteract) {
            // Without a saved bean there is no RTP id to switch to, so nothing is replayed.
            if (videoPresenter == null || linkMicBean == null) {
                return;
            }
            LiveLog.logDebug(logTag, "restoreLink-------->");
            videoPresenter.setVideoPlaying(false);
            videoPresenter.switchStream(linkMicBean.getRtpId(), userStatusManager.getTeacherInfo().streamId);
            notifyStatusChange(true, linkMicBean);
        } else {
            LiveLog.logDebug(logTag, "restoreLink:isLinkMic=" + isLinkMic + ",hasInteract=" + hasInteract);
        }
    }


    /**
     * Compares the signal's student uid with the logged-in uid from LiveContext.
     */
    private Boolean isSelfUid(Long uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 40647, new Class[]{Long.class}, Boolean.class);
        return proxy.isSupported ? (Boolean) proxy.result : LiveContext.getInstance().getUid() == uid;
    }


    /**
     * Builds a MicStatusEvent carrying the bean's stream id and posts it on the activity's
     * LivingRoomViewModel.
     */
    private void notifyStatusChange(boolean isInMic,VideoMultiMicBean multiMicBean) {
        if (PatchProxy.proxy(new Object[]{new Byte(isInMic ? (byte) 1 : (byte) 0),multiMicBean}, this, changeQuickRedirect, false, 40648, new Class[]{Boolean.TYPE,VideoMultiMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        LivingRoomViewModel.MicStatusEvent stateChangeEvent = new LivingRoomViewModel.MicStatusEvent<>();
        stateChangeEvent.isInMic=isInMic;
        stateChangeEvent.streamId=multiMicBean.getStreamId();
        // viewType is set only for off-mic events, picked from the class of the avatar view now
        // showing that uid; join events, missing views and other view classes leave it unset. A
        // TeacherVideoAvatarView, for instance, gets MAIN_VIEW.
        if (!isInMic){
            BaseAvatarView userAvatarView = avatarGroup.getUserAvatarView(multiMicBean.getStudentUid());
            if (userAvatarView!=null){
                if (userAvatarView instanceof TeacherVideoAvatarView){
                    stateChangeEvent.viewType= TeacherVideoAvatarView.ViewType.MAIN_VIEW;
                }else if (userAvatarView instanceof HxLiveUserAvatarView){
                    stateChangeEvent.viewType= HxLiveUserAvatarView.ViewStatus.MAIN;
                }else if (userAvatarView instanceof MixStudentAvatarView){
                    stateChangeEvent.viewType= MixStudentAvatarView.AvatarMode.MAIN;
                }
            }
        }
        LiveLog.logDebug(logTag,"notifyStatusChange :uid="+multiMicBean.getStudentUid()+",isInMic="+isInMic);
        LivingRoomViewModel.of((FragmentActivity) host.getActivity()).micStatusChange.setValue(stateChangeEvent);
    }

    /**
     * Reads the view model's interactActive flag; any exception, such as unboxing a null value or
     * a failed activity cast, is caught and yields false.
     */
    private boolean isInteractActive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40649, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean isActive=false;
        try {
            isActive= LivingRoomViewModel.of((LiveBaseActivity) getHost().getActivity())
                    .interactActive.getValue();
        }catch (Exception e){
            e.printStackTrace();
        }
        return isActive;
    }



    /**
     * Adds nothing beyond the patch hook and the superclass behaviour.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40650, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40651, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Stops the parser's timer before unregistering it, so no callback arrives from it after
        // destroy.
        if (linkMicHandler != null) {
            linkMicHandler.stopTimer();
            unregisterSignal(linkMicHandler);
        }
        if (userStatusManager != null) {
            userStatusManager.removeChangeListener(userStatusListener);
            // The field is nulled after removal, so a later removeChangeListener call here would
            // pass null.
            userStatusListener = null;
        }
    }
}
