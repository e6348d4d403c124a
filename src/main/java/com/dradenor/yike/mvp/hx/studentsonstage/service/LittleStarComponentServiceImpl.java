/*
 * Connects the on-stage student feature of a live classroom to the component host. The constructor
 * stores the video presenter, container, user status manager and course, lesson and live type,
 * then builds a VideoStuStagePlugin. That plugin pairs a StageStudentsPlugin with an anonymous
 * StageStudentsView whose callbacks turn uids into stream views, avatar states and user items.
 * When a student goes on stage, OnStuStageOn publishes a StageState to LivingRoomViewModel and
 * registers an OnStageAvatarBase under stageKey with the video presenter; OnStuStageOff and
 * onDestroy remove and release it again and set preview mode back on. Each method first offers its
 * call to PatchProxy and returns the proxy's result when the proxy reports it supported.
 */
package com.dradenor.yike.mvp.hx.studentsonstage.service;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.studentsonstage.StageSignalHandler;
import com.dradenor.yike.mvp.hx.studentsonstage.StageStudentsPlugin;
import com.dradenor.yike.mvp.hx.studentsonstage.StageStudentsView;
import com.dradenor.yike.mvp.hx.studentsonstage.VideoStuStagePlugin;
import com.dradenor.yike.mvp.hx.studentsonstage.videolistener.OnStageAvatarBase;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.AnswerResultPlugin;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.InteractResultInfo;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.PraiseController;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.service.SinglePraiseService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.util.BizTypeChecker;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with the component system under this alias; through LittleStarService it exposes
 * release, which closes the stage, and forceCloseStage, which calls release.
 */
@ComponentAlias(name = "小讲师")
public class LittleStarComponentServiceImpl extends AbsComponentService implements LittleStarService {
    /**
     * Read by the PatchProxy.proxy call at the top of each method below; when it is null or
     * reports a call unsupported, the method body runs normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserStatusManager userStatusManager;
    /**
     * Assigned in initStagePlugin and set to null in onDestroy, which is why the stage callbacks
     * below check it for null before use.
     */
    private VideoStuStagePlugin stuStagePlugin;
    private ViewGroup container;
    /**
     * Registered on stuStagePlugin once at construction; onDestroy needs this same instance to
     * unregister it.
     */
    private StageSignalHandler pluginListener;
    private MvpVideoPlayerPresenter videoPresenter;
    private long courseId;
    private long lessonId;
    private int liveType;
    /**
     * Non-null only from OnStuStageOn until OnStuStageOff or onDestroy releases it and clears it.
     */
    private OnStageAvatarBase stageController;
    /**
     * One static key shared by every instance, the negated hash of the OnStageAvatarBase class
     * name; it lets removeStageCallback find the callback that OnStuStageOn added.
     */
    private static final int stageKey = -OnStageAvatarBase.class.getName().hashCode();

    public LittleStarComponentServiceImpl(ComponentHost host,
                                          MvpVideoPlayerPresenter videoPresenter,
                                          ViewGroup container,
                                          UserStatusManager userStatusManager,
                                          long courseId,
                                          long lessonId,
                                          int liveType) {
        super(host);
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveType = liveType;
        // Runs last because initStagePlugin reads courseId, lessonId, container and
        // userStatusManager, which must already be assigned.
        initStagePlugin();
    }

    /**
     * 初始化舞台相关插件
     */
    public void initStagePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The live room id is derived from the course and lesson ids and is handed to
        // StageStudentsPlugin together with both ids.
        long courseLiveId = RoomData.getLiveRoomId(courseId, lessonId);
        // The host activity is cast to LiveBaseActivity here, so a host whose activity is of
        // another type fails with ClassCastException during construction.
        this.stuStagePlugin = new VideoStuStagePlugin(new StageStudentsPlugin(
                (LiveBaseActivity) host.getActivity(), container, lessonId, courseId, courseLiveId, userStatusManager),
                new StageStudentsView() {

                    // Only read by dismissEncourageView, which does nothing while it is null.
                    PraiseController presenter;

                    @Override
                    public SurfaceView getStuSurfaceView(long uid) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40811, new Class[]{Long.TYPE}, SurfaceView.class);
                        if (result.isSupported) {
                            return (SurfaceView) result.result;
                        }
                        // Returns no view once the host activity is no longer valid, so callers
                        // must handle null.
                        if (ActivityUtils.isActivityInvalid((Context) host.getActivity())) {
                            return null;
                        }
                        // Switches preview mode off before resolving a stage view, and
                        // OnStuStageOff switches it back on.
                        PreviewModeStudentVideoListener.previewMode = false;
                        // When the manager or its list is missing, the method returns null; it
                        // also returns null when the presenter has no stream map.
                        List<UserStatusManager.UserItem> userList = userStatusManager == null ? null : userStatusManager.getUserList();
                        if (userList != null) {
                            HashMap<String, SurfaceView> streamViews = videoPresenter.getStreamViews();
                            if (streamViews == null) {
                                return null;
                            }
                            // The first user whose uid matches decides the result: that user's
                            // streamId keys the presenter's stream views, which can still give
                            // null if no view exists for that stream.
                            for (UserStatusManager.UserItem user : userList) {
                                if (uid == (user.uid)) {
                                    return streamViews.get(user.streamId);
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public HxLiveUserAvatarView.ViewStatus getStudentType(long uid) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40812, new Class[]{Long.TYPE}, HxLiveUserAvatarView.ViewStatus.class);
                        if (result.isSupported) {
                            return (HxLiveUserAvatarView.ViewStatus) result.result;
                        }
                        // Without the group students service or a matching avatar view, the
                        // student is reported as NO_VIDEO.
                        HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                        if (service == null) {
                            return HxLiveUserAvatarView.ViewStatus.NO_VIDEO;
                        }
                        HxLiveUserAvatarView avatarView = (HxLiveUserAvatarView) service.findAvatarView(uid);
                        if (avatarView == null) {
                            ComponentLogger.log("LittleStartService", "not found HxLiveUserAvatarView");
                            return HxLiveUserAvatarView.ViewStatus.NO_VIDEO;
                        }

                        return (HxLiveUserAvatarView.ViewStatus) avatarView.currentType;
                    }

                    @Override
                    public UserStatusManager.UserItem getStudentInfoByUid(long uid) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40813, new Class[]{Long.TYPE}, UserStatusManager.UserItem.class);
                        if (result.isSupported) {
                            return (UserStatusManager.UserItem) result.result;
                        }
                        // A linear search over the manager's list; each lookup is logged, and null
                        // is returned when no user has this uid.
                        List<UserStatusManager.UserItem> userList = userStatusManager.getUserList();
                        for (UserStatusManager.UserItem user : userList) {
                            if (user.uid == uid) {
                                ComponentLogger.log("LittleStartService", "found UserItem -> uid: " + uid);
                                return user;
                            }
                        }
                        ComponentLogger.log("LittleStartService", "not found UserItem -> uid: " + uid);
                        return null;
                    }

                    @Override
                    public void OnStuStageOn(long uid, HxLiveUserAvatarView hxViewStatus) {

                        if (PatchProxy.proxy(new Object[]{new Long(uid), hxViewStatus}, this, changeQuickRedirect, false, 40814, new Class[]{Long.TYPE, HxLiveUserAvatarView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only when the local user goes on stage is the presenter's audio switched
                        // off and MvpController.isLessonActive set to true.
                        if (uid == LiveContext.getInstance().getUserId()) {
                            videoPresenter.setAudioEnabled(false);
                            MvpController.isLessonActive = true;
                        }
                        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
                        // The state carries the stream id and current view type of the avatar
                        // going on stage; LiveData.setValue requires the main thread, so this
                        // callback must be invoked there.
                        LivingRoomViewModel.StageState stageState = LivingRoomViewModel.StageState.obtain();
                        stageState.isOnStage = true;
                        stageState.streamId = hxViewStatus.streamId;
                        stageState.viewStatus = hxViewStatus.currentType;
                        LivingRoomViewModel.get((FragmentActivity) host.getActivity()).stageLiveData.setValue(stageState);
                        // stageController is assigned inside the call arguments, so the field
                        // already holds the controller when the presenter stores it under
                        // stageKey.
                        videoPresenter.addStageCallback(stageKey, stageController = new OnStageAvatarBase(activity,
                                videoPresenter, userStatusManager) {

                            @Override
                            public boolean isSelfOnStage() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40821, new Class[0], Boolean.TYPE);
                                if (result.isSupported) {
                                    return (Boolean) result.result;
                                }
                                // Reports false once the plugin has been cleared by onDestroy.
                                return stuStagePlugin != null && stuStagePlugin.isSelfOnStage();
                            }

                            @Override
                            public long getLocalUid() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40822, new Class[0], Long.TYPE);
                                if (result.isSupported) {
                                    return (Long) result.result;
                                }
                                // Falls back to uid 0 when the plugin is gone.
                                return stuStagePlugin != null ? stuStagePlugin.getStageUid() : 0L;
                            }

                            @Override
                            public BaseVideoAvatarView findAvatarView(String streamId) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40823, new Class[]{String.class}, BaseVideoAvatarView.class);
                                if (result.isSupported) {
                                    return (BaseVideoAvatarView) result.result;
                                }
                                HxLiveUserAvatarView stageAvatarView = stuStagePlugin == null ? null : stuStagePlugin.getAvatarView();
                                if (stuStagePlugin == null) {
                                    ComponentLogger.log("LittleStarStageOn", "queryStudentAvatarView() -> plugin is null");
                                }
                                // Only the plugin's single stage avatar can match: with a stage
                                // avatar on stream "s1", a request for "s1" returns it and one for
                                // "s2" returns null; streamId must be non-null because equals is
                                // called on it.
                                return stageAvatarView != null && streamId.equals(stageAvatarView.streamId) ? stageAvatarView : null;
                            }

                            @Override
                            public BaseVideoAvatarView createAvatarView() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40824, new Class[0], BaseVideoAvatarView.class);
                                if (result.isSupported) {
                                    return (BaseVideoAvatarView) result.result;
                                }
                                // Preview mode is switched off again here, and the plugin's
                                // current avatar view is returned instead of creating a new one,
                                // or null when the plugin is gone.
                                PreviewModeStudentVideoListener.previewMode = false;
                                if (stuStagePlugin == null) {
                                    ComponentLogger.log("LittleStarStageOn", "queryOwnerAvatarView() -> plugin is null");
                                }
                                return stuStagePlugin == null ? null : stuStagePlugin.getAvatarView();
                            }
                        });
                        ComponentLogger.log("Stream_Mute_Remote", "小讲师上台前：恢复音频 #### start");
                        // Audio is resumed after the stage callback is in place; OnStuStageOff
                        // calls restoreAudio on the same strategy.
                        userStatusManager.getAudioStrategy().resumeAudio();
                    }

                    @Override
                    public void OnStuStageOff(long uid, HxLiveUserAvatarView.ViewStatus hxViewStatus) {
                        if (PatchProxy.proxy(new Object[]{new Long(uid), hxViewStatus}, this, changeQuickRedirect, false, 40815, new Class[]{Long.TYPE, HxLiveUserAvatarView.ViewStatus.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A uid of 0 leaves everything in place: the callback, controller and
                        // stage state stay as they were.
                        if (uid == 0) {
                            return;
                        }
                        PreviewModeStudentVideoListener.previewMode = true;
                        // The callback is removed from the presenter before the controller is
                        // released, so the presenter stops using it before release runs.
                        videoPresenter.removeStageCallback(stageKey);
                        if (stageController != null) {
                            stageController.release();
                            stageController = null;
                        }
                        LivingRoomViewModel.StageState stageState = LivingRoomViewModel.StageState.obtain();
                        stageState.isOnStage = false;
                        // The stream id is looked up again by uid because this callback only
                        // receives a ViewStatus, and it is null when the user is no longer listed.
                        stageState.streamId = getStreamId(uid);
                        stageState.viewStatus = hxViewStatus;
                        LivingRoomViewModel.get((FragmentActivity) host.getActivity()).stageLiveData.setValue(stageState);
                        // When the manager is null, an empty list is used so the loop is skipped.
                        List<UserStatusManager.UserItem> userList = userStatusManager == null ? new ArrayList<UserStatusManager.UserItem>(1) : userStatusManager.getUserList();
                        for (UserStatusManager.UserItem item : userList) {
                            if (uid == (item.uid)) {
                                if (uid == LiveContext.getInstance().getUserId()) {
                                    // For the local user, audio is re-enabled from the item's
                                    // audio status: status 0 gives enabled true and active false,
                                    // status 1 gives enabled false and active true, and any other
                                    // value sets both to false.
                                    videoPresenter.setAudioEnabled(item.audioStatus == 0);
                                    MvpController.isLessonActive = item.audioStatus == 1;
                                }
                            }
                        }
                        ComponentLogger.log("Stream_Mute_Remote", "小讲师上台后：恢复音频 #### start");
                        userStatusManager.getAudioStrategy().restoreAudio();
                    }

                    @Override
                    public void showEncourageView1(HxStuCommonEncourage.UidListBean bean) {
                        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 40816, new Class[]{HxStuCommonEncourage.UidListBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The reward unit name depends on the course and lesson business type
                        // check.
                        String name = BizTypeChecker.isBizTypeTwo(courseId, lessonId) ? "鸭鸭币" : "学分";
                        String coinText = "";
                        // The credit text is shown only when score permission is switched on; for
                        // example a score of 5 gives "+5" followed by the unit name, and otherwise
                        // the text stays empty.
                        if (ClassSwitchHelper.isSwitchOn(courseId, lessonId, SwitchKey.SCORE_PERMISSION)) {
                            coinText = "+" + bean.score + name;
                        }

                        // The result dialog is built with fixed tip text, empty energy and answer
                        // fields, and this component's course, lesson and live type.
                        InteractResultInfo resultInfo = new InteractResultInfo.InteractResultBuilder(3)
                                .setCreditClerk(coinText)
                                .setTipsContent("大宝要持续加油哦")
                                .setEnergyClerk("")
                                .setLabelPosition(1)
                                .setRightAnswer("")
                                .setSelfAnswer("")
                                .setCourseId(courseId)
                                .setLessonId(lessonId)
                                .setLiveType(liveType)
                                .build();
                        AnswerResultPlugin answerResultPlugin = new AnswerResultPlugin(resultInfo);
                        // A new AnswerResultPlugin is created and started on the host activity for
                        // each call.
                        answerResultPlugin.start((Activity) host.getActivity());
                    }

                    @Override
                    public void showEncourageView2(HxStuCommonEncourage.UidListBean bean) {
                        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 40817, new Class[]{HxStuCommonEncourage.UidListBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SinglePraiseService singlePraiseService = ServiceLocator.getInstance().getService(SinglePraiseService.class);
                        if (singlePraiseService != null) {
                            // Math.random lies in [0, 1), so after multiplying by 3 and truncating
                            // texttype is 0, 1 or 2; that index selects the praise text and is
                            // also passed to sendPraise. Nothing is sent when the praise service
                            // is absent.
                            int texttype = (int) (Math.random() * 3);
                            String text = texttype == 0 ? "老师为你点赞"
                                    : texttype == 1 ? "老师摸摸你的头"
                                    : texttype == 2 ? "老师给你比心"
                                    : "";
                            singlePraiseService.sendPraise(text, null, texttype);
                        }
                    }

                    @Override
                    public void dismissEncourageView() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40818, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (presenter != null) {
                            presenter.dismiss();
                        }
                    }

                    @Override
                    public void sendToPPt(String json) {
                        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 40819, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            // The JSON is forwarded to the PPT service under the HXSendData action
                            // name; if getService returns null, the resulting NullPointerException
                            // is caught and printed like any other exception.
                            ServiceLocator.getInstance().getService(PPTService.class).showTitledMessage(PptJsAction.HXSendData.getJsName(), json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void openMic() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40820, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Does nothing when the presenter is null.
                        if (videoPresenter != null) {
                            videoPresenter.setAudioEnabled(false);
                        }
                    }
                });
        // The handler wraps the plugin just built and is registered only after stuStagePlugin has
        // been assigned.
        pluginListener = new StageSignalHandler(stuStagePlugin);
        stuStagePlugin.registerSignalHandler(pluginListener);
    }

    private String getStreamId(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40807, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Same uid search as in getStuSurfaceView, but it yields the stream id itself, or null
        // when the manager, its list or a matching user is missing.
        List<UserStatusManager.UserItem> userList = userStatusManager == null ? null : userStatusManager.getUserList();
        if (userList == null) {
            return null;
        }
        for (UserStatusManager.UserItem user : userList) {
            if (uid == (user.uid)) {
                return user.streamId;
            }
        }
        return null;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40808, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // After the base teardown, preview mode is switched back on and the plugin's signal
        // handler is detached before the plugin reference is dropped.
        super.onDestroy(owner);
        PreviewModeStudentVideoListener.previewMode = true;
        // Both references are checked so that teardown still completes when construction stopped
        // early.
        if (stuStagePlugin != null && pluginListener != null) {
            stuStagePlugin.unregisterSignalHandler(pluginListener);
        }
        stuStagePlugin = null;
        // A student still on stage at destruction gets the same cleanup as OnStuStageOff: the
        // callback is removed under stageKey, then the controller is released and cleared.
        if (stageController != null) {
            videoPresenter.removeStageCallback(stageKey);
            stageController.release();
            stageController = null;
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stuStagePlugin != null) {
            // Closes the stage through the plugin; this does nothing after onDestroy has cleared
            // the plugin.
            stuStagePlugin.closeStage();
        }
    }
}
