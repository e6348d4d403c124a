/*
 * Builds a voice danmu layer over a live classroom and connects it to the video player and the
 * room state. The constructor finds or adds a frame in the parent. attachContainer then builds the
 * recognizer, the plugin, the container callbacks and the presenter, and observeRoomState resizes
 * that frame whenever the room state changes. The local sound level from the video presenter
 * drives the plugin's speed, and the plugin's show and removeAll callbacks mute and restore the
 * video. onDestroy removes the presenter link, the room observer and the sound-level listener, and
 * clears plugin so later room updates do nothing.
 */
package com.dradenor.yike.mvp.plugin.voicedanmu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.json.JsonUtil;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.VoiceDanmuPlugin;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.VoiceDanmuPresenter;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu.DanmuContainerView;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu.VoiceDanmuRecognizer;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.service.DanmuControl;
import com.dradenor.yike.mvp.plugin.plugin.voicedanmu.service.VoiceDanmuService;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

@ComponentAlias(name = "语音弹幕")
public class VoiceDanmuComponentServiceImpl extends AbsComponentService implements VoiceDanmuService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in attachContainer and cleared in onDestroy; the room-state observer checks it for null
     * before doing any work.
     */
    private VoiceDanmuPlugin plugin;
    private VoiceDanmuPresenter danmuController;
    private ViewGroup danmuContainer;
    /**
     * Handed to the presenter so it can call back into this service; its hide passes 1 to setState
     * and its show passes 0.
     */
    private DanmuControl visibilityListener;
    /**
     * Kept so onDestroy can remove the same instance from the live data; it is null before
     * observeRoomState runs and after onDestroy.
     */
    private Observer<LivingRoomViewModel.RoomState> roomObserver = null;
    private MvpVideoPlayerPresenter videoPresenter;
    private long courseId;
    private long lessonId;

    /**
     * The host activity must be both a LiveBaseActivity and a FragmentActivity, because
     * attachContainer and observeRoomState cast it to each type.
     */
    public VoiceDanmuComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPresenter, ViewGroup parent, long courseId, long lessonId) {
        super(host);
        this.videoPresenter = videoPresenter;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Reuse an existing danmu container in the parent, or add a full-size one
        ViewGroup view = (ViewGroup) ViewFinder.find(parent, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                return view instanceof VoiceDanmuComponent;
            }
        });
        // A new component starts as MATCH_PARENT in both directions; refreshContainerLayout may
        // later replace this with a centred fixed size.
        if (view == null) {
            view = new VoiceDanmuComponent(parent.getContext());
            parent.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        // attachContainer must run before observeRoomState, because the observer's callback
        // returns early while plugin is still null.
        attachContainer(view);
        observeRoomState();
    }

    private void attachContainer(ViewGroup container) {
        // When PatchProxy reports the call as handled, the method returns at once and none of the
        // setup below runs, which leaves plugin and danmuController null.
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 48580, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        danmuContainer = container;
        LiveBaseActivity activity = (LiveBaseActivity) this.host.getActivity();
        // Class and group ids come from the student info cached for this course and lesson;
        // provide, studentInfo and groupInfos are used without checks, so they must be present.
        ClassRoomData.ClassInfoProvider provide = ClassRoomData.ClassInfoProvider.get(this.courseId, this.lessonId);
        long classId = provide.studentInfo.classId;
        long groupId = provide.studentInfo.groupInfos.groupId;
        boolean fromNm = RoomData.isNm(this.courseId, this.lessonId);
        TeachingInitroom.StudentInfo info = provide.studentInfo;
        // When RoomData.isNm holds for this lesson, stuExtData is serialised to JSON; otherwise
        // the ready-made stuExtStr string is passed.
        String ext = fromNm ? JsonUtil.toJson(info.stuExtData) : info.stuExtStr;
        VoiceDanmuRecognizer delegate = new VoiceDanmuRecognizer(activity, this.lessonId, this.courseId, PluginType.WHAT_EVER, classId, groupId, ext);

        // In these container callbacks, hide and reset call setState with 1 and 0,
        // getContainerView resizes the frame before returning it, show mutes the video and records
        // a participation event, and removeAll restores the video.
        this.plugin = new VoiceDanmuPlugin(delegate, new DanmuContainerView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hide() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48590, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                setState(1);
            }

            @Override
            public void reset() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48591, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                setState(0);
            }

            @Override
            public ViewGroup getContainerView() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48592, new Class[0], ViewGroup.class);
                if (proxyResult.isSupported) {
                    return (ViewGroup) proxyResult.result;
                }
                // Resizing here means every fetch of the container applies the current scaled room
                // size, provided the Expandable check in refreshContainerLayout passes.
                refreshContainerLayout();
                return container;
            }

            @Override
            public void show() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48593, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (videoPresenter != null) {
                    // Playback state follows MvpController.isLessonActive and the volume drops to
                    // 0 while danmu is shown; removeAll is the matching call that restores the
                    // video.
                    videoPresenter.setPlaybackState(MvpController.isLessonActive, null);
                    videoPresenter.setVolumeLevel(0);
                }
                reportDanmuStatistics();
            }

            @Override
            public void removeAll() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48594, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (videoPresenter != null) {
                    videoPresenter.restoreVideo(MvpController.isLessonActive);
                }
            }
        });
        // Listener slot 6 receives the local sound level
        videoPresenter.addEventListener(6, new VideoEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelfSoundLevel(String uid, float level) {
                if (PatchProxy.proxy(new Object[]{uid, new Float(level)}, this, changeQuickRedirect, false, 48595, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSelfSoundLevel(uid, level);
                // Each sound level reported for the local user is forwarded unchanged as the
                // plugin's speed.
                plugin.setSpeed(level);
            }
        });
        this.visibilityListener = new DanmuControl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hide() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48596, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VoiceDanmuComponentServiceImpl.this.setState(1);
            }

            @Override
            public void show() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48597, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VoiceDanmuComponentServiceImpl.this.setState(0);
            }
        };
        // The presenter and plugin refer to each other: the presenter receives the plugin and the
        // visibility listener, and is then set as the plugin's strategy; onDestroy detaches it
        // again.
        this.danmuController = new VoiceDanmuPresenter(this.plugin, this.courseId, this.lessonId, this.visibilityListener);
        this.plugin.setDanmuStrategy(this.danmuController);
    }

    private void refreshContainerLayout() {
        // Does nothing unless the Expandable service reports itself shown and a container exists;
        // in the not-shown case the room-state observer falls back to MATCH_PARENT instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48581, new Class[0], Void.TYPE).isSupported || !isDanmuEnabled() || this.danmuContainer == null) {
            return;
        }
        // For example, a scaled room size of 1280 by 720 gives a 1280x720 frame centred by
        // gravity, which takes effect when the parent is a FrameLayout; any remaining parent space
        // stays outside the danmu area.
        Size size = RoomLayoutConfig.getInstance().getScaledRoomSize();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        lp.gravity = Gravity.CENTER;
        this.danmuContainer.setLayoutParams(lp);
    }

    private boolean isDanmuEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48582, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Returns false when no Expandable is registered with the ServiceLocator, so a missing
        // service counts as not shown.
        Expandable expandable = ServiceLocator.getInstance().get(Expandable.class);
        return expandable != null && expandable.isShown();
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setState(0) and the presenter's onSeekStart run only while isActive holds; the presenter
        // call is skipped if attachContainer left it null.
        if (isActive()) {
            setState(0);
            ComponentLogger.debug("danmu", "danmu force close ");
            if (danmuController != null) {
                danmuController.onSeekStart();
            }
        }
    }

    private void reportDanmuStatistics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The array holds alternating keys and values; the ids become decimal text, so course 12
        // gives "12", while pid and isMix are fixed.
        EventTracker2.track(LiveStatEvents.participatePoint,
                new String[]{"courseID", courseId + "", "lessonID", lessonId + "", "pid", "DANMU", "isMix", "1"});
    }

    private void observeRoomState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) this.host.getActivity();
        LivingRoomViewModel model = LivingRoomViewModel.getViewModel(activity);
        // Runs on each room-state change published by the activity-scoped view model; the state
        // value is not read and only serves as a trigger to resize.
        this.roomObserver = new Observer<LivingRoomViewModel.RoomState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(LivingRoomViewModel.RoomState roomState) {
                if (PatchProxy.proxy(new Object[]{roomState}, this, changeQuickRedirect, false, 48598, new Class[]{LivingRoomViewModel.RoomState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Updates are ignored after onDestroy clears plugin, or when setup was skipped.
                if (plugin == null) {
                    return;
                }
                if (isDanmuEnabled()) {
                    refreshContainerLayout();
                } else {
                    // When the Expandable is not shown, the frame goes back to filling its parent.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (danmuContainer != null) {
                        danmuContainer.setLayoutParams(lp);
                    }
                }
            }
        };
        // Using the activity as lifecycle owner ties delivery to the activity; LiveData also
        // delivers its current value once the activity is active, so the layout is applied on
        // start.
        model.stateLiveData.observe(activity, this.roomObserver);
    }


    @Override
    public void onDestroy(androidx.lifecycle.LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48586, new Class[]{androidx.lifecycle.LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Detaching needs both objects; either may be null if attachContainer returned early.
        if (this.plugin != null && danmuController != null) {
            this.plugin.detachPresenter(danmuController);
        }
        if (this.roomObserver != null) {
            // The view model is fetched again from the host activity so that the exact observer
            // instance added in observeRoomState can be removed.
            LivingRoomViewModel model = LivingRoomViewModel.getViewModel((FragmentActivity) this.host.getActivity());
            model.stateLiveData.removeObserver(this.roomObserver);
            this.roomObserver = null;
        }
        // Clearing plugin makes any late room-state callback return early.
        this.plugin = null;
        // Removes slot 6, the sound-level listener registered in attachContainer.
        videoPresenter.removeEventListener(6);
    }

    /**
     * The constructor's ViewFinder matches on this class, which is how an existing container in
     * the parent is recognised and reused instead of adding another.
     */
    public static class VoiceDanmuComponent extends FrameLayout {
        public VoiceDanmuComponent(android.content.Context context) {
            super(context);
        }
    }
}
