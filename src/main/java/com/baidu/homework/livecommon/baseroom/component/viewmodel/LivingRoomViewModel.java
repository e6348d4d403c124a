package com.baidu.homework.livecommon.baseroom.component.viewmodel;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.homework.livecommon.util.ActivityUtils;

/**
 * The live room page's shared state, one per room activity: what components publish and observe
 * (permissions, fast mode, the screen and stage, microphones and streams, room events).
 */
public class LivingRoomViewModel extends ViewModel {
    public final MutableLiveData<Boolean> audioEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bubbleVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cameraClosed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cameraEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> cameraPermission = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> closeCamera = new MutableLiveData<>();
    public final MutableLiveData<Boolean> containerClosed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> controlBarShown = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fastMode = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> forceCloseInteract = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasTeacher = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> logoutLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> manualClosedState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> micEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> micPermission = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> permissionState = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> refreshPrimary = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showCommonPermissionTips = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showKickOutDialog = new MutableLiveData<>();
    public final MutableLiveData<Boolean> reloadLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> videoSwitch = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> livingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> lessonState = new MutableLiveData<>();
    /** True while a guide is showing over the room (hand recognition is not offered then). */
    public final MutableLiveData<Boolean> flag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> recordData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> recordLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> interactionEndTime = new MutableLiveData<>();
    public final MutableLiveData<Long> refreshTime = new MutableLiveData<>();
    public final MutableLiveData<Long> roomStatusData = new MutableLiveData<>();
    /** True when the room was switched away from (its video must pause). */
    public final MutableLiveData<Boolean> roomStatus = new MutableLiveData<>();
    public final MutableLiveData<ScreenState> screenStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<AnimationState> screenStateData = new MutableLiveData<>();
    public final MutableLiveData<StageState> stageLiveData = new MutableLiveData<>();
    public final MutableLiveData<StageState> groupStageState = new MutableLiveData<>();
    public final MutableLiveData<MicStageState> micStageState = new MutableLiveData<>();
    public final MutableLiveData<MicStatus> micStatus = new MutableLiveData<>();
    public final MutableLiveData<MicStatusEvent> micStatusChange = new MutableLiveData<>();
    public final MutableLiveData<MicViewState> micViewLive = new MutableLiveData<>();
    /**
     * The student's own stream in a personal speech, as the speech service sets it: the own avatar
     * reads it as personalSpeechData, the group's avatars as personalSpeechEvent.
     */
    public final MutableLiveData<StreamState> selfStreamState = new MutableLiveData<StreamState>() {
        @Override
        public void setValue(StreamState state) {
            super.setValue(state);
            LinkMicState data = new LinkMicState();
            data.streamId = state.streamId;
            data.enabled = state.active;
            personalSpeechData.setValue(data);
            RoomStreamEvent event = new RoomStreamEvent();
            event.streamId = state.streamId;
            event.enabled = state.active;
            personalSpeechEvent.setValue(event);
        }
    };
    public final MutableLiveData<RoomEvent> roomEvent = new MutableLiveData<>();
    public final MutableLiveData<RoomData> roomData = new MutableLiveData<>();
    public final MutableLiveData<RoomState> roomStateData = new MutableLiveData<>();
    public final MutableLiveData<LinkMicState> multiLinkMicData = new MutableLiveData<>();
    public final MutableLiveData<RoomStreamEvent> personalSpeechEvent = new MutableLiveData<>();
    public final MutableLiveData<RoomMode> modeLiveData = new MutableLiveData<>();

    public final MutableLiveData<LivingRoomState> stateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> forceCloseEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> interactActive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hideStudentVideo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> LastPcContent = new MutableLiveData<>();
    public final MutableLiveData<MicEvent> micLiveData = new MutableLiveData<>();
    public final MutableLiveData<StateEvent> statusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> forceEndLiveData = new MutableLiveData<>();
    public final MutableLiveData<RoomStreamEvent> linkEvent = new MutableLiveData<>();
    public final MutableLiveData<RoomStreamEvent> multiLinkEvent = new MutableLiveData<>();
    public final MutableLiveData<RoomStreamEvent> micEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> livingStatus = new MutableLiveData<>();
    public final MutableLiveData<MicStatus> teacherMicStatus = new MutableLiveData<>();
    public final MutableLiveData<LinkMicState> personalSpeechData = new MutableLiveData<>();
    public final MutableLiveData<LinkMicState> micStateData = new MutableLiveData<>();
    public final MutableLiveData<StageState> fullScreenState = new MutableLiveData<>();

    // One state under the several names components use: each name is the same LiveData.
    public final MutableLiveData<Boolean> fastModeEnabled = fastMode;
    public final MutableLiveData<Boolean> fastModeLive = fastMode;
    public final MutableLiveData<Boolean> fastModeLiveData = fastMode;
    public final MutableLiveData<Boolean> fastModeState = fastMode;
    /** Fast mode with the on-mic stream it leaves alone, as the group video listener reads it. */
    public final MutableLiveData<FastModeState> fastModeStreamState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fastModelData = fastMode;
    public final MutableLiveData<ScreenState> screenState = screenStateLiveData;
    public final MutableLiveData<StageState> stageStateLiveData = stageLiveData;
    public final MutableLiveData<LinkMicState> micStateUpdateData = micStateData;
    public final MutableLiveData<Boolean> controlBarShowing = controlBarShown;
    public final MutableLiveData<Boolean> micPermissionGranted = micPermission;
    public final MutableLiveData<Boolean> micPermissionLive = micPermission;
    public final MutableLiveData<Boolean> audioMicPermissionGranted = micPermission;
    public final MutableLiveData<Boolean> audioPermissionLive = micPermission;
    public final MutableLiveData<Boolean> cameraPermissionGranted = cameraPermission;
    public final MutableLiveData<Boolean> cameraPermissionResult = cameraPermission;
    public final MutableLiveData<Boolean> permissionGranted = permissionState;
    public final MutableLiveData<Boolean> permissionLiveData = permissionState;

    public static LivingRoomViewModel get(FragmentActivity activity) {
        // A room presenter that the trial's end released (PangtingCountDownServiceImpl.finishLesson)
        // still removes its observer when the room closes, with no activity: it gets a model of no
        // room, which nothing observes.
        if (activity == null) {
            return new LivingRoomViewModel();
        }
        return new ViewModelProvider(activity).get(LivingRoomViewModel.class);
    }

    public static LivingRoomViewModel of(FragmentActivity activity) {
        return get(activity);
    }

    public static LivingRoomViewModel getInstance(FragmentActivity activity) {
        return get(activity);
    }

    public static LivingRoomViewModel getViewModel(FragmentActivity activity) {
        return get(activity);
    }

    private static LivingRoomViewModel forContext(Context context) {
        android.app.Activity activity = ActivityUtils.getActivity(context);
        return activity instanceof FragmentActivity ? get((FragmentActivity) activity) : null;
    }

    /** Whether the room page of the context runs in fast (low-performance) mode. */
    public static boolean isFastMode(Context context) {
        LivingRoomViewModel vm = forContext(context);
        return vm != null && Boolean.TRUE.equals(vm.fastModeEnabled.getValue());
    }

    /** Whether the room page of the context is in class. */
    public static boolean isLiving(Context context) {
        LivingRoomViewModel vm = forContext(context);
        return vm != null && Boolean.TRUE.equals(vm.livingState.getValue());
    }

    /** Whether the student with the stream is on stage, as the page's stage state says. */
    public static boolean isOnStage(Object view, Object streamId) {
        Context context = view instanceof android.view.View ? ((android.view.View) view).getContext()
                : view instanceof Context ? (Context) view : null;
        LivingRoomViewModel vm = forContext(context);
        StageState state = vm == null ? null : vm.stageLiveData.getValue();
        return state != null && state.onStage && String.valueOf(state.streamId).equals(String.valueOf(streamId));
    }

    /** Full screen or normal. */
    public enum ScreenState { normal, full }

    /** The animation area's size. */
    public enum AnimationState { normal, half, full }

    /** The room's layout mode. */
    public enum RoomMode { normal, full }

    /** Whether fast mode is on, and the stream it skips. */
    public static class FastModeState {
        public boolean enabled;
        public String streamId;
    }

    /** The room's lesson state: before class, in class, or ended. */
    public static class RoomState {
        public static final int END = 2;
        public int state;
    }

    /** The lesson state of the live room page. */
    public static class LivingRoomState extends RoomState {
    }

    /** A room-wide event. */
    public enum RoomEvent { enter, reconnect, exit }

    /** A change of the live state. */
    public enum LiveStateEvent { start, end }

    /** A state change of something the room shows. */
    public enum StateEvent { show, hide }

    /** A student on or off stage. */
    public static class StageState {
        public String streamId;
        public boolean onStage;
        public boolean isOnStage;
        /** The avatar view's own state type (a view's status enum). */
        public Object viewStatus;
        public Object avatarType;
        public Object avatarStatus;

        public static StageState obtain() {
            return new StageState();
        }
    }

    /** A microphone on or off stage. */
    public static class MicStageState {
        public boolean onStage;
        public String streamId;
        /** The state the avatar view shows (its view's state enum). */
        public Object viewType;

        public static MicStageState obtain() {
            return new MicStageState();
        }
    }

    /** A user's microphone. */
    public static class MicStatus {
        public boolean onMic;
        public boolean isMicing;
        public String streamId;
        /** The teacher avatar's state to show (its view's state enum). */
        public Object viewType;
    }

    /** A microphone turned on or off. */
    public static class MicState extends LinkMicState {
        public boolean isMicOn;
        /** The teacher's and the student's avatar state types (their views' state enums). */
        public Object teacherType;
        public Object studentType;

        public static MicState obtain() {
            return new MicState();
        }
    }

    /** A student going on or off the mic; V is the kind of view that shows the student. */
    public static class MicStatusEvent<V> {
        public boolean isInMic;
        public String streamId;
        public Object viewType;
    }

    public static class MicViewState {
        public boolean micOn;
        public String streamId;
        public Object viewType;

        public static MicViewState obtain() {
            return new MicViewState();
        }
    }

    public static class MicEvent {
        public boolean micOn;
        public Object viewType;
    }

    /** A linked (video) microphone. */
    public static class LinkMicState {
        public String streamId;
        public boolean enabled;
    }

    /** A stream of the room turned on or off. */
    public static class RoomStreamEvent {
        public String streamId;
        public boolean enabled;
        /** The avatar state to show after the stream ends (its view's state enum), or null. */
        public Object avatarStatus;
    }

    /** The student's own stream. */
    public static class StreamState {
        public boolean active;
        public String streamId;
    }

    /** The room's ids. */
    public static class RoomData {
        public long courseId;
        public long lessonId;
        public long liveRoomId;
    }
}
