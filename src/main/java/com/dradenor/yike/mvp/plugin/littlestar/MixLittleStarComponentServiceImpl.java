/*
 * Connects the LittleStarService stage feature to the component framework by building a
 * MixVideoStuStagePlugin at construction and giving it a StageStudentsPlugin, a
 * LittlestarStageController callback object and an avatar-view factory, then registering a
 * StageSignalHandler on it. When a student goes on stage, the callbacks publish a StageState to
 * the LivingRoomViewModel, create a StagePreviewPresenter and register it as a stream listener
 * under pluginKey. Going off stage reverses those steps, restores the local mute state from the
 * user list and stops pulling a remote student's stream. The avatar factory moves the SurfaceView
 * that the video presenter already holds for a uid into the new stage view. State shared across
 * calls is stageController, the static PreviewModeStudentVideoListener.previewMode flag and
 * MvpController.isLessonActive; onInit forces the stage closed and onDestroy detaches the handler
 * and releases the presenter.
 */
package com.dradenor.yike.mvp.plugin.littlestar;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.container.ContainerModeHelper.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.data.UserStatusManager.UserItem;
import com.dradenor.yike.mvp.hx.studentsonstage.StageStudentsPlugin;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarService;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.mix.service.own.MixOwnVideoAvatarView;
import com.dradenor.yike.mvp.plugin.littlestar.plugin.LittlestarStageController;
import com.dradenor.yike.mvp.plugin.littlestar.plugin.MixVideoStuStagePlugin;
import com.dradenor.yike.mvp.plugin.littlestar.signal.StageSignalHandler;
import com.dradenor.yike.mvp.plugin.littlestar.stage.StagePreviewPresenter;
import com.dradenor.yike.mvp.plugin.littlestar.view.OnStageOtherStudentView;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.AnswerResultPlugin;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.PraiseController;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.service.SinglePraiseService;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.ppt.PptRecoverManager.PptJsAction;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.util.BizTypeChecker;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ComponentAlias(name = "融合小讲师")
public class MixLittleStarComponentServiceImpl extends AbsComponentService implements LittleStarService {

    /**
     * Static redirect passed to every PatchProxy.proxy call in this class and its anonymous
     * classes; when the proxy result reports isSupported, that result is returned and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listener key derived by negating the hash of StagePreviewPresenter's class name, so it is
     * the same value on every call; for example a hash of 5 gives key -5. The same key registers
     * the listener on stage-on and removes it on stage-off and in onDestroy.
     */
    private static final int pluginKey = -StagePreviewPresenter.class.getName().hashCode();

    private ViewGroup container;
    /**
     * Presenter for the current stage session; it is created in onStuStageOn, set back to null on
     * stage-off and destroy, and read by the refresh click handler, which does nothing while it is
     * null.
     */
    private StagePreviewPresenter stageController;
    private MvpVideoPlayerPresenter videoPresenter;

    private long courseId;
    private long lessonId;
    private int liveType;

    private UserStatusManager userStatusManager;
    /**
     * Set in initPlugin and cleared in onDestroy, so callbacks that run after destroy see null
     * here.
     */
    private MixVideoStuStagePlugin stuStagePlugin;
    /**
     * Kept so onDestroy can remove exactly the handler instance that initPlugin added.
     */
    private StageSignalHandler pluginWrapper;


    public MixLittleStarComponentServiceImpl(ComponentHost host,
                                             MvpVideoPlayerPresenter videoPresenter,
                                             ViewGroup container,
                                             UserStatusManager userStatusManager,
                                             long courseId, long lessonId, int liveType) {
        super(host);
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveType = liveType;
        // Must run after all fields are assigned, because initPlugin reads courseId, lessonId,
        // container and userStatusManager while it builds the plugin.
        initPlugin();
    }

    public void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45041, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Room id is derived from the course and lesson ids through RoomData and handed to
        // StageStudentsPlugin.
        long roomId = RoomData.getLiveRoomId(courseId, lessonId);
        // The factory is built before the plugin because it is passed as the plugin's third
        // constructor argument.
        MixVideoStuStagePlugin.AvatarViewProvider avatarViewProvider = createAvatarFactory();
        // The host activity is cast to LiveBaseActivity here, so the host must supply one or
        // construction throws ClassCastException.
        stuStagePlugin = new MixVideoStuStagePlugin(
                new StageStudentsPlugin((LiveBaseActivity) host.getActivity(),
                        container,
                        lessonId,
                        courseId,
                        roomId,
                        userStatusManager),
                new LittlestarStageController() {

                    private PraiseController presenter;

                    @Override
                    public <T> T getStudentType(long id) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 45051, new Class[]{Long.TYPE}, Object.class);
                        if (result.isSupported) {
                            return (T) result.result;
                        }
                        // Delegates to the outer getStudentStatus; the caller's T must match the
                        // enum type that method returns for this uid, because the cast is
                        // unchecked.
                        return MixLittleStarComponentServiceImpl.this.getStudentStatus(id);
                    }

                    @Override
                    public UserItem getStudentInfoByUid(long id) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 45052, new Class[]{Long.TYPE}, UserItem.class);
                        if (result.isSupported) {
                            return (UserItem) result.result;
                        }
                        // Returns whatever the status manager holds for the uid, possibly null;
                        // the log line records either the found item's uid or the text null so a
                        // failed lookup can be traced.
                        UserItem infoById = userStatusManager.getUserInfoById(id);
                        LittleStarLog.LOG.e("MixLittleStar", "found UserItem -> uid: " + id + "  infoById=" + (infoById == null ? "null" : String.valueOf(infoById.uid)));
                        return infoById;
                    }

                    @Override
                    public void onStuStageOn(long uid, BaseVideoAvatarView avatarView) {
                        if (PatchProxy.proxy(new Object[]{new Long(uid), avatarView}, this, changeQuickRedirect, false, 45053, new Class[]{Long.TYPE, BaseVideoAvatarView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only the local user's own stage-on unmutes the microphone and marks the
                        // lesson active; for other students these globals are left alone.
                        if (uid == LiveContext.getInstance().getUserId()) {
                            videoPresenter.muteLocalAudio(false);
                            MvpController.isLessonActive = true;
                        }
                        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
                        // Publishes the on-stage state together with the avatar's stream id and
                        // current type; LiveData.setValue must be called on the main thread, so
                        // this callback is expected to run there.
                        LivingRoomViewModel.StageState stageState = LivingRoomViewModel.StageState.obtain();
                        stageState.onStage = true;
                        stageState.streamId = avatarView.streamId;
                        stageState.avatarType = avatarView.currentType;
                        LivingRoomViewModel.get((FragmentActivity) host.getActivity())
                                .stageStateLiveData.setValue(stageState);
                        // A fresh preview presenter is built for every stage-on, wrapping the
                        // plugin so that its avatar queries resolve to the current stage view.
                        stageController = new StagePreviewPresenter(activity, videoPresenter, userStatusManager, stuStagePlugin) {
                            @Override
                            public BaseVideoAvatarView queryStudentAvatarView(String s) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 45062, new Class[]{String.class}, BaseVideoAvatarView.class);
                                if (result.isSupported) {
                                    return (BaseVideoAvatarView) result.result;
                                }
                                // The plugin becomes null after onDestroy, so a late query logs
                                // and returns null instead of reaching the plugin.
                                BaseVideoAvatarView ownerAvatar = stuStagePlugin == null ? null : stuStagePlugin.getStageAvatarView();
                                if (stuStagePlugin == null){
                                    LittleStarLog.LOG.e("LittleStarStageOn","queryStudentAvatarView() -> plugin is null");
                                }
                                // Matches only the single stage avatar: for stream id s it returns
                                // that view when its streamId equals s, otherwise null.
                                if (ownerAvatar != null && s.equals(ownerAvatar.streamId)) {
                                    return ownerAvatar;
                                }
                                return null;
                            }

                            @Override
                            public StyleConfigDTO.FastmodeStudentStreamDTO getFastModeStreamConfig() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45063, new Class[0], StyleConfigDTO.FastmodeStudentStreamDTO.class);
                                if (result.isSupported) {
                                    return (StyleConfigDTO.FastmodeStudentStreamDTO) result.result;
                                }
                                // Fast-mode stream config is built here rather than read from
                                // style data; each call returns a new DTO with both audio and
                                // video set to 1.
                                StyleConfigDTO.FastmodeStudentStreamDTO dto = new StyleConfigDTO.FastmodeStudentStreamDTO();
                                dto.audio = 1;
                                dto.video = 1;
                                return dto;
                            }

                            @Override
                            public BaseVideoAvatarView queryOwnerAvatarView() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45064, new Class[0], BaseVideoAvatarView.class);
                                if (result.isSupported) {
                                    return (BaseVideoAvatarView) result.result;
                                }
                                // Side effect: asking for the owner view switches the shared
                                // previewMode flag off before the lookup.
                                PreviewModeStudentVideoListener.previewMode = false;
                                if (stuStagePlugin == null){
                                    LittleStarLog.LOG.e("LittleStarStageOn","queryOwnerAvatarView() -> plugin is null");
                                }
                                return stuStagePlugin == null ? null : stuStagePlugin.getStageAvatarView();
                            }

                            @Override
                            public void onFirstFrame(String streamId) {
                                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 45065, new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Frames that the presenter's shouldIgnoreFirstFrame rejects are
                                // dropped before the stage view is touched.
                                if (shouldIgnoreFirstFrame(streamId)) {
                                    return;
                                }

                                BaseVideoAvatarView ownerAvatarView = stuStagePlugin.getStageAvatarView();
                                // Compares the view's userItem.streamId, not its own streamId
                                // field, with the stream that produced the frame.
                                if (ownerAvatarView != null && TextUtils.equals(ownerAvatarView.userItem.streamId, streamId)) {
                                    // The factory sets micingStatus to 2 on every stage view, so a
                                    // first frame switches it to MAIN unless its status has been
                                    // changed to 1 in the meantime.
                                    if (ownerAvatarView.micingStatus != 1) {
                                        ComponentLogger.debug("onFirstFrame", "MixLittleStarComponentServiceImpl changeStatus = MixStudentAvatarView.OtherStuType.MAIN");
                                        ownerAvatarView.changeStatus(MixStudentAvatarView.OtherStuType.MAIN);
                                    }
                                    // The factory leaves a remote student's surface INVISIBLE, so
                                    // the first decoded frame is what makes the video show.
                                    if (ownerAvatarView.getSurfaceView() != null) {
                                        ownerAvatarView.getSurfaceView().setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        };
                        // Registered under pluginKey so that onStuStageOff and onDestroy can
                        // remove this same presenter by key.
                        videoPresenter.addStreamListener(pluginKey, stageController);
                        LittleStarLog.LOG.e("Stream_Mute_Remote", "小讲师上台前：恢复音频 #### start");
                        // Paired with afterStageOff in onStuStageOff; the audio strategy is told
                        // before and after each stage session.
                        userStatusManager.getAudioStrategy().beforeStageOn();
                        // In fast mode, a remote student's view is switched to its on-stage avatar
                        // display at once.
                        if (isFastMode() && avatarView instanceof OnStageOtherStudentView) {
                            ((OnStageOtherStudentView) avatarView).showOnStageAvatar();
                        }
                    }

                    @Override
                    public <T> void onStuStageOff(long uid, T type) {
                        if (PatchProxy.proxy(new Object[]{new Long(uid), type}, this, changeQuickRedirect, false, 45054, new Class[]{Long.TYPE, Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A uid of 0 is ignored entirely, so the listener, presenter and mute
                        // state stay as they are.
                        if (uid == 0) {
                            return;
                        }
                        // Reverses what queryOwnerAvatarView and getSurfaceViewByUid switch off.
                        PreviewModeStudentVideoListener.previewMode = true;
                        // The listener is removed before the presenter is released so that no
                        // stream callback reaches a released presenter.
                        videoPresenter.removeStreamListener(pluginKey);
                        if (stageController != null) {
                            stageController.release();
                            stageController = null;
                        }
                        LivingRoomViewModel.StageState stageState = LivingRoomViewModel.StageState.obtain();
                        stageState.onStage = false;
                        // The stream id comes from the user list and is null when the uid is not
                        // in it.
                        stageState.streamId = getStreamIdByUid(uid);
                        stageState.avatarType = type;
                        LivingRoomViewModel.get((FragmentActivity) host.getActivity())
                                .stageStateLiveData.setValue(stageState);

                        // A null manager is treated as an empty list, so the mute restore below is
                        // skipped.
                        List<UserItem> userList = userStatusManager == null ? new ArrayList<>(1) : userStatusManager.getUserList();

                        for (UserItem userItem : userList) {
                            // Only an entry that matches both the leaving uid and the local user
                            // restores local audio.
                            if (uid == userItem.uid && uid == LiveContext.getInstance().getUserId()) {
                                // Mute follows the stored audioStatus: status 0 mutes and clears
                                // isLessonActive, status 1 unmutes and sets it, and any other
                                // value such as 2 unmutes but still clears isLessonActive.
                                videoPresenter.muteLocalAudio(userItem.audioStatus == 0);
                                MvpController.isLessonActive = userItem.audioStatus == 1;
                            }
                        }

                        // Cleanup runs only while the plugin still holds a stage view.
                        if (!stuStagePlugin.isStageEmpty()) {
                            BaseVideoAvatarView owner = stuStagePlugin.getStageAvatarView();
                            if (owner != null) {
                                // The uid is compared as text with the view's stream id, so uid
                                // 123 matches stream id "123" and that view's surface is hidden.
                                if (TextUtils.equals(owner.userItem.streamId, String.valueOf(uid))) {
                                    if (owner.getSurfaceView() != null) {
                                        owner.getSurfaceView().setVisibility(View.GONE);
                                    }
                                }
                                // Only remote students' streams were pulled by the factory, so the
                                // local user's own stream is never stopped here.
                                if (owner.userItem.uid != LiveContext.getInstance().getUserId()) {
                                    LittleStarLog.LOG.e("小讲师", "小讲师下台，取消拉流 " + owner.userItem.streamId);
                                    videoPresenter.stopPullStream(owner.userItem.streamId);
                                }
                            }
                        }
                        LittleStarLog.LOG.e("Stream_Mute_Remote", "小讲师上台后：恢复音频 #### start");
                        userStatusManager.getAudioStrategy().afterStageOff();
                    }

                    @Override
                    public void showEncourageView1(HxStuCommonEncourage.UidListBean bean) {
                        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 45055, new Class[]{HxStuCommonEncourage.UidListBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The currency label shown after the score is chosen by BizTypeChecker for
                        // this course and lesson.
                        String unit = BizTypeChecker.isBizTypeTwo(courseId, lessonId) ? "鸭鸭币" : "学分";
                        boolean permission = ClassSwitchHelper.isSwitchOn(courseId, lessonId, SwitchKey.SCORE_PERMISSION);
                        // When the score permission switch is off, nothing is shown and only a log
                        // entry is written.
                        if (!permission) {
                            LittleStarLog.LOG.e("MixLittleStar", "学分开关关闭，不展示激励弹窗");
                            return;
                        }
                        // Builds the credit text from the score and unit, for example a score of 5
                        // gives "+5" followed by the label.
                        String credit = "+" + bean.score + unit;
                        InteractResultInfo.InteractResultBuilder builder =
                                new InteractResultInfo.InteractResultBuilder(3)
                                        .setCreditClerk(credit)
                                        .setTipsContent("大宝要持续加油哦")
                                        .setEnergyClerk("")
                                        .setLabelPosition(1)
                                        .setRightAnswer("")
                                        .setSelfAnswer("")
                                        .setCourseId(courseId)
                                        .setLessonId(lessonId)
                                        .setLiveType(liveType);
                        // The result popup is built from the builder and started on the host
                        // activity.
                        new AnswerResultPlugin(builder.build())
                                .start((Activity) host.getActivity());
                    }

                    @Override
                    public void showEncourageView2(HxStuCommonEncourage.UidListBean bean) {
                        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 45056, new Class[]{HxStuCommonEncourage.UidListBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Praise is optional: if no SinglePraiseService is registered, nothing is
                        // shown.
                        SinglePraiseService singlePraiseService = ServiceLocator.getInstance().getService(SinglePraiseService.class);
                        if (singlePraiseService != null) {
                            // Math.random() is in [0, 1), so after scaling by 3 and truncating the
                            // index is 0, 1 or 2; for example 0.7 gives 2.1, which becomes 2.
                            int randomInt = (int) (Math.random() * 3d);
                            String content = randomInt == 0 ? "老师为你点赞" : (randomInt == 1 ? "老师摸摸你的头" : (randomInt == 2 ? "老师给你比心" : ""));
                            // The same index that picked the text is passed as the third argument.
                            singlePraiseService.showPraise(content, null, randomInt);
                        }
                    }

                    @Override
                    public void dismissEncourageView() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45057, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Dismissal is guarded because the field may be null.
                        if (presenter != null) {
                            presenter.dismiss();
                        }
                    }

                    @Override
                    public void sendToPPt(String json, LiveSignal signal) {
                        if (PatchProxy.proxy(new Object[]{json, signal}, this, changeQuickRedirect, false, 45058, new Class[]{String.class, LiveSignal.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Any exception is caught and printed, including a NullPointerException if
                        // getService returns null for PPTService; the signal is recorded only
                        // after the message call returns without throwing.
                        try {
                            ServiceLocator.getInstance().getService(PPTService.class).showTitledMessage(PptJsAction.HXSendData.getJsName(), json);
                            SignalTraceCollector.recordSignal(signal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void openMic() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45059, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Guarded for a null video presenter; this only unmutes and does not
                        // change isLessonActive.
                        if (videoPresenter != null) {
                            videoPresenter.muteLocalAudio(false);
                        }
                    }

                    @Override
                    public void fastModeSwitchEnable(boolean enable) {
                        // The boolean is boxed as a Byte of 1 or 0 only for the PatchProxy
                        // argument array.
                        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45060, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The control bar is optional; when it is registered, its status is set
                        // with an empty tip.
                        ControlBarListener protoService = ServiceLocator.getInstance().getService(ControlBarListener.class);
                        if (protoService != null) {
                            protoService.setStatusWithTip(enable, "");
                        }
                    }

                    @Override
                    public boolean isFastMode() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45061, new Class[0], Boolean.TYPE);
                        if (result.isSupported) {
                            return ((Boolean) result.result).booleanValue();
                        }
                        // Reads fastModeLiveData and unboxes it, so that LiveData must already
                        // hold a value, since unboxing a null Boolean throws.
                        return LivingRoomViewModel.get((FragmentActivity) host.getActivity()).fastModeLiveData.getValue();
                    }
                }, avatarViewProvider);
        // The handler wraps the plugin and is registered on it, so incoming stage signals reach
        // the plugin through this handler until onDestroy removes it.
        pluginWrapper = new StageSignalHandler(stuStagePlugin);
        stuStagePlugin.addSignalHandler(pluginWrapper);
    }

    /**
     * Returns the provider that the plugin calls with a uid to build the view shown on stage; each
     * call builds a new view and starts pulling that student's stream when needed.
     */
    public MixVideoStuStagePlugin.AvatarViewProvider createAvatarFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45042, new Class[0], MixVideoStuStagePlugin.AvatarViewProvider.class);
        if (result.isSupported) {
            return (MixVideoStuStagePlugin.AvatarViewProvider) result.result;
        }
        return new MixVideoStuStagePlugin.AvatarViewProvider() {

            @Override
            public BaseVideoAvatarView createAvatarView(long uid) {
                PatchProxyResult viewResult = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 45066, new Class[]{Long.TYPE}, BaseVideoAvatarView.class);
                if (viewResult.isSupported) {
                    return (BaseVideoAvatarView) viewResult.result;
                }
                BaseVideoAvatarView avatarView;
                // The local user gets an own-video view with an empty title, 8 dp corners and a
                // log entry on surface attach; every other uid gets an on-stage student view with
                // a refresh button.
                if (LiveContext.getInstance().getUserId() == uid) {
                    avatarView = new MixOwnVideoAvatarView(host.getActivity()) {
                        @Override
                        public void showTitle(UserStatusManager.UserItem item, String s) {
                        }

                        @Override
                        public int configRadiusDp() {
                            return 8;
                        }

                        @Override
                        public void addSurfaceView(SurfaceView suface) {
                            if (PatchProxy.proxy(new Object[]{suface}, this, changeQuickRedirect, false, 45067, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.addSurfaceView(suface);
                            LittleStarLog.LOG.e("generateAvatarView", "小讲师添加surfaceView>>>>>>>>");
                        }
                    };
                    // A failure while adding the name view is printed and ignored, so the avatar
                    // is still returned.
                    try {
                        ((MixOwnVideoAvatarView) avatarView).addNameView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    avatarView = new OnStageOtherStudentView(host.getActivity()) {
                        @Override
                        public void showTitle(UserStatusManager.UserItem item, String s) {

                        }

                        @Override
                        public boolean forceShowIconView() {
                            return false;
                        }

                        @Override
                        public int configRefreshIcon() {
                            return R.drawable.ic_little_red_refresh;
                        }
                    };
                    MixStudentAvatarView mixStudentAvatarView = (MixStudentAvatarView) avatarView;
                    // The refresh button reads the stream id from the clicked view's tag and asks
                    // the current stage presenter to refresh that stream; before stage-on, or
                    // after stage-off, it does nothing.
                    mixStudentAvatarView.setOnRefreshClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 45068, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            String streamId = (String) view.getTag();
                            if (stageController != null) {
                                stageController.refreshStream(streamId);
                            }
                        }
                    });
                    mixStudentAvatarView.setType(1);
                    mixStudentAvatarView.inspirationId = 0;
                }
                // The stage view fills its parent in both directions.
                avatarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Reuses the SurfaceView the video presenter already holds for this uid instead of
                // creating a new one, and may get null.
                SurfaceView surfaceView = getSurfaceViewByUid(uid);
                if (surfaceView != null) {
                    // 移除之前可能被addview的view
                    ViewGroup oldParent = (ViewGroup) surfaceView.getParent();
                    // A View can have only one parent, so adding it below without first detaching
                    // it would throw IllegalStateException.
                    if (oldParent != null) {
                        oldParent.removeView(surfaceView);
                    }
                    // On API 25 and lower the surface is placed on top of the window; on newer
                    // versions it is only raised above other media surfaces.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        surfaceView.setZOrderOnTop(true);
                    } else {
                        surfaceView.setZOrderMediaOverlay(true);
                    }
                }
                avatarView.addSurfaceView(surfaceView);
                // User info comes from the status manager and may be null when the uid is unknown.
                avatarView.setData(userStatusManager.getUserInfoById(uid));
                // 一旦上了台，那么状态就设置上台
                avatarView.setMicingStatus(2);
                // Tags the view as on stage under avatar_on_stage_state, alongside the micing
                // status set on the line above.
                avatarView.setTag(R.id.avatar_on_stage_state, true);
                avatarView.requestLayout();
                // Remote students only: the surface stays hidden until onFirstFrame shows it, and
                // their stream is pulled here using the stream id from the view's userItem after
                // setData.
                if (LiveContext.getInstance().getUserId() != uid) {
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.INVISIBLE);
                    }
                    // PlayerConfig2 decides whether the pull is asynchronous or blocking; both
                    // paths use an empty second argument.
                    if (PlayerConfig2.isAsyncPullStream(AppContextHolder.getContext())) {
                        LittleStarLog.LOG.e("MixLittleStar", "小讲师拉流异步化");
                        videoPresenter.pullStreamAsync(avatarView.userItem.streamId, "", 0, false, null);
                    } else {
                        videoPresenter.pullStream(avatarView.userItem.streamId, "");
                    }
                }
                LittleStarLog.LOG.e("MixLittleStar", "生成小讲师视图：" + avatarView.getClass().getSimpleName());

                // The view starts in the same status the student currently has in the classroom,
                // as reported by getStudentStatus.
                avatarView.changeStatus(getStudentStatus(uid));

                return avatarView;
            }
        };
    }

    /**
     * Linear scan of the user list that returns the first matching uid's stream id, or null when
     * the manager or list is null or the uid is absent.
     */
    private String getStreamIdByUid(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 45044, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        List<UserStatusManager.UserItem> userList = userStatusManager != null ? userStatusManager.getUserList() : null;
        if (userList == null) {
            return null;
        }
        for (UserStatusManager.UserItem userItem : userList) {
            if (uid == userItem.uid) {
                return userItem.streamId;
            }
        }
        return null;
    }

    public SurfaceView getSurfaceViewByUid(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 45045, new Class[]{Long.TYPE}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        // Returns null at once for a finishing or destroyed activity, before previewMode is
        // touched.
        if (ActivityUtils.isFinishingOrDestroyed(host.getActivity())) {
            return null;
        }
        // Looking up a surface switches the shared previewMode flag off, the same as
        // queryOwnerAvatarView does.
        PreviewModeStudentVideoListener.previewMode = false;
        List<UserStatusManager.UserItem> userList = userStatusManager != null ? userStatusManager.getUserList() : null;
        if (userList != null) {
            // The presenter's surface map is keyed by stream id, so the uid is first resolved to
            // its stream id through the user list.
            HashMap<String, SurfaceView> surfaceViewHashMap = videoPresenter.getSurfaceViewMap();
            if (surfaceViewHashMap == null) {
                return null;
            }
            for (UserStatusManager.UserItem userItem : userList) {
                if (uid == userItem.uid) {
                    // The first user entry with this uid decides the result, which is null when
                    // its stream has no surface in the map.
                    SurfaceView surfaceView = surfaceViewHashMap.get(userItem.streamId);
                    return surfaceView;
                }
            }
        }
        return null;
    }

    /**
     * Returns a status of a different enum type per branch: TeacherVideoAvatarView.ViewType for
     * the local user and MixStudentAvatarView.OtherStuType for anyone else, so the caller's T must
     * match the uid it asks about.
     */
    public <T> T getStudentStatus(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 45046, new Class[]{Long.TYPE}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        MixStudentAvatarView mixStudentAvatarView = null;
        BaseVideoAvatarView ownerAvatarView;
        Object viewType;
        if (uid == LiveContext.getInstance().getUserId()) {
            // For the local user, the status comes from the owner view of MathOwnerService, with
            // DEFAULT_VIEW used when the service is not registered.
            MathOwnerService service = ServiceLocator.getInstance().getService(MathOwnerService.class);
            if (service == null) {
                viewType = TeacherVideoAvatarView.ViewType.DEFAULT_VIEW;
            } else {
                ownerAvatarView = (BaseVideoAvatarView) service.getOwnerAvatarView();
                viewType = ownerAvatarView.getStudenStatus();
            }
            return (T) viewType;
        } else {
            // For other students, the status is the currentType of their group avatar view, with
            // NO_VIDEO used when the service or the view is missing.
            HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
            if (service == null) {
                viewType = MixStudentAvatarView.OtherStuType.NO_VIDEO;
            } else {
                mixStudentAvatarView = (MixStudentAvatarView) service.findAvatarView(uid);
                if (mixStudentAvatarView == null) {
                    LittleStarLog.LOG.e("MixLittleStar", "not found MixStudentAvatarView");
                    viewType = MixStudentAvatarView.OtherStuType.NO_VIDEO;
                } else {
                    viewType = mixStudentAvatarView.currentType;
                }
            }
            return (T) viewType;
        }
    }

    /**
     * Teardown order: the base class first, then previewMode is set back on, the signal handler is
     * removed, the plugin is dropped, and finally the stream listener and presenter are released.
     */
    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 45047, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        PreviewModeStudentVideoListener.previewMode = true;
        // The handler is removed while the plugin reference still exists; after the plugin is
        // nulled it could no longer be reached.
        if (stuStagePlugin != null && pluginWrapper != null) {
            stuStagePlugin.removeSignalHandler(pluginWrapper);
        }
        // Once this is null, the presenter's avatar queries log and return null.
        stuStagePlugin = null;
        if (stageController != null) {
            // The listener is removed only when a presenter exists, because pluginKey is
            // registered only together with stageController.
            videoPresenter.removeStreamListener(pluginKey);
            stageController.release();
            stageController = null;
        }
    }

    /**
     * Clears the plugin's stage-on flag if it is set and then runs its stage-off handling with no
     * signal, so any student still shown on stage is taken down.
     */
    @Override
    public void forceCloseStage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stuStagePlugin != null) {
            if (stuStagePlugin.isStageOn()) {
                stuStagePlugin.setStageOn(false);
            }
            // The null argument is cast so that its static type is LiveSignal.
            stuStagePlugin.handleStageOff((LiveSignal) null);
        }
    }

    /**
     * After base initialisation the stage is forced closed, so the component always starts with
     * nothing on stage.
     */
    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onInit();
        LittleStarLog.LOG.e("tag5", "强制关闭小讲师");
        forceCloseStage();
    }
}
