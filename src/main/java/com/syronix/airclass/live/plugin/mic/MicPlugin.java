/*
 * Runs the student side of classroom mic linking. It turns room signals into hands-up UI changes,
 * mic-member list updates and stream player calls that start, mute, renegotiate or end a mic
 * session. onReceiveSignal is the main entry point: it stores each signal's number and message id
 * for logging and for the hands-up presenter, and it builds the member view before it dispatches
 * the signal. The isMicing flag gates most of the work, and stopMicByTeacher and stopMic hang up
 * through the helper, then may restart live playback. The constructor registers on the event bus,
 * so release must run at teardown to stop the mic, clear the activity reference and unregister.
 */
package com.syronix.airclass.live.plugin.mic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.baidu.homework.common.net.model.v1.SignNoMemberModel;
import com.baidu.homework.common.net.model.v1.StdudentRefuseHangUp;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.NumberUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.syronix.airclass.live.common.logger.LiveCardLogger;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.mic.base.HandsUpCallback;
import com.syronix.airclass.live.plugin.mic.base.MicCallback;
import com.syronix.airclass.live.plugin.mic.base.MicPresenter;
import com.syronix.airclass.live.plugin.mic.micmembers.ConnectingDialog;
import com.syronix.airclass.live.plugin.mic.micmembers.MicDialog;
import com.syronix.airclass.live.plugin.mic.micmembers.MicEventReporter;
import com.syronix.airclass.live.plugin.mic.micmembers.MicHangupHelper;
import com.syronix.airclass.live.plugin.mic.micmembers.MicMemberPresenter;
import com.syronix.airclass.live.plugin.mic.micmembers.MicMembersView;
import com.syronix.airclass.live.plugin.mic.micmembers.MicStatusReporter;
import com.syronix.airclass.live.plugin.mic.micmembers.MicViewInitializer;
import com.syronix.airclass.live.plugin.mic.micmembers.WeakCompletionListener;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpPresenter;
import com.syronix.airclass.live.plugin.mic.micmembers.handsup.HandsUpView;
import com.syronix.design.dialog.DialogUtil;
import com.dradenor.streamplayer.MicPlayer;
import com.dradenor.streamplayer.StreamPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The lifecycle callbacks onResume and onPause only toggle the background flag. That flag makes an
 * incoming SDP offer get refused, and it blocks both the live restart after a hangup and status
 * refreshes.
 */
public class MicPlugin extends BasePluginPresenter {

    /**
     * Shared by all instances. The only write in this class resets it to 0 in release.
     */
    public static int micState = 0;
    /**
     * Held weakly so the plugin does not keep the activity alive; most uses check get() for null
     * before touching UI.
     */
    private WeakReference<LiveBaseActivity> activityRef;

    /**
     * Written only through setInBackground.
     */
    private boolean inBackground = false;
    //上麦状态
    private boolean isMicing = false;

    /**
     * Copied once from the presenter and handed to HandsUpView; the privilege signal goes to
     * micCallback.privilegeChange instead of updating this field.
     */
    private boolean isMicPrivileged = false;

    private String micTag;

    /**
     * Host hooks used here for view parents, the stream URL, lesson status, logout checks and
     * privilege changes.
     */
    MicCallback micCallback;
    MicPresenter micConfig;

    //举手view与presenter
    private HandsUpView handsUpView;
    /**
     * Created together with handsUpView in initHandsUpView and null until then, so callers check
     * it before use.
     */
    private HandsUpPresenter handsUpPresenter;
    //麦位组件view与presenter
    private MicMembersView micMemberView;
    private MicMemberPresenter micMemberPresenter;
    //麦上控制dialog
    private ConnectingDialog connectingDialog;

    /**
     * Set by onMicSuccess and zeroed by reportMicDuration; 0 means no start time is recorded.
     */
    private long micStartTime;
    /**
     * Shared by the cancel-hands-up dialog and the dismiss calls made before a mic session starts
     * or ends.
     */
    public DialogUtil dialogManager = new DialogUtil();

    private long selfUid;
    private long lessonId;
    private long roomId;
    private long courseId;
    /**
     * Taken from the presenter at first, then replaced by the offer's fromUid (signal 15003) and
     * by teacherUid (15008); hangups are addressed to it.
     */
    private String teacherUid;

    //播放器
    private StreamPlayer streamPlayer;
    /**
     * Hangup helper built on the stream player; hangUpMic receives course, "lessonId_sessionTag",
     * room and teacher ids.
     */
    private MicHangupHelper micLogger;

    /**
     * Set from outside through setMicSessionId and passed to every MicEventReporter.report call.
     */
    private String micSessionId;

    /**
     * Copies the presenter's ids, player and flags once; later changes to the presenter are not
     * picked up, except teacherUid, which signals can overwrite.
     */
    public MicPlugin(MicPresenter micPresenter, MicCallback micCallback) {
        super(micPresenter.mActivity);
        this.micConfig = micPresenter;
        this.micCallback = micCallback;
        activityRef = new WeakReference<>(micPresenter.mActivity);
        selfUid = micPresenter.selfUid;
        lessonId = micPresenter.mLessonId;
        roomId = micPresenter.roomId;
        courseId = micPresenter.mCourseId;
        streamPlayer = micPresenter.streamPlayer;
        teacherUid = micPresenter.teacherUid;
        isMicPrivileged = micPresenter.isMicPrivileged;
        micTag = micPresenter.micTag;
        // Registration lets removeConnectFragment receive LoginRefreshEvent; release undoes it.
        EventBusUtil.register(this);
        micLogger = new MicHangupHelper(streamPlayer);
    }

    @Override
    public void release() {
        if (streamPlayer != null) {
            // Duration is reported before stopMic, because stopMic calls streamPlayer.stopMic and
            // the on-mic check is made first.
            if (streamPlayer.isOnMic()) {
                reportMicDuration(System.currentTimeMillis() - micStartTime, false);
            }
            // stopMic hangs up through the helper only when isMicing and the player is on mic;
            // otherwise it just stops the player.
            stopMic("student quit classroom release and hangup");
            micState = 0;
            if (handsUpView != null) {
                handsUpView.onStop();
            }

            if (micMemberView != null) {
                micMemberView.clearPendingCallbacks();
            }
        }

        if (activityRef != null) {
            // After clearing, get() returns null, so later signal handlers that check the
            // reference skip their UI work.
            activityRef.clear();
        }

        if (connectingDialog != null) {
            if (isConnectingViewShowing()) {
                dismissConnectingView();
            }
        }

        EventBusUtil.unregister(this);
    }


    @Override
    public void onStart() {

    }


    @Override
    public void onResume() {
        setInBackground(false);
    }

    @Override
    public void onPause() {
        setInBackground(true);
    }

    /**
     * Leaves handsUpView null when the activity is gone or finishing, so getHandsUpView can return
     * null. The anonymous callback shows the cancel dialog, forwards split-screen views and
     * dismisses dialogs.
     */
    private void initHandsUpView(LiveBaseActivity activity) {
        if (activity == null || activity.isFinishing()) return;

        MicViewInitializer callbackWrapper = new MicViewInitializer(this, micConfig, activity);
        // 构建举手view并且设置监听
        handsUpView = new HandsUpView(micConfig, isMicPrivileged, new HandsUpCallback() {
            @Override
            public void showRequstDialog() {
                LegacyTrackLog.trackEvent("YK_N157_47_1");
                AlertParams params = new AlertParams();
                // Gives the dialog's left button a dark red background once the dialog view is
                // bound.
                params.addBindListener(new AlertParams.ViewBinder() {
                    @Override
                    public void bind(AlertController ac, View rootView) {
                        CustomDialogButton btn = rootView.findViewById(R.id.dialog_button_left);
                        btn.setBackgroundResource(R.drawable.common_roundrect_button_bg_dark_red);
                    }
                });
                // The left button only records a tracking event; the right one cancels the raised
                // hand through the presenter and closes every dialog.
                dialogManager.newButtonBarDialog(activity)
                        .setContent("取消后再次抢麦需要重新排队哦～")
                        .setCustomizer(params)
                        .setTitle("是否要“取消举手”")
                        .setMessage("我再想想")
                        .setButtonText("取消举手")
                        .setButtonClickCallback(new ConfirmDialog.ButtonClickCallback() {
                            @Override
                            public void OnLeftButtonClick() {
                                LegacyTrackLog.trackEvent("KZ_N51_40_2");
                            }

                            @Override
                            public void OnRightButtonClick() {
                                LiveCardLogger.logAction(micConfig, signNo, msgId, "用户点击了取消举手");
                                handsUpPresenter.cancel("点击取消举手");
                                LegacyTrackLog.trackEvent("KZ_N51_41_2");
                                dialogManager.dismissAll();
                            }
                        }).create();

            }

            @Override
            public void addSplitScreenHandsView(View view) {
                micCallback.addSplitScreenHandsView(view);
            }

            @Override
            public void dismissDialog() {
                dialogManager.dismiss();
            }

        });

        LegacyLogger.logError("MultiPlayerPresenter-----hands up view begin init handsUp presenter");
        // The presenter gets the signNo and msgId current at creation; showHandsUp refreshes them
        // on later calls.
        handsUpPresenter = new HandsUpPresenter(micConfig, callbackWrapper, micCallback.getPrivilegeInfo(), signNo, msgId);
        handsUpView.setPresenter(handsUpPresenter);
        LegacyLogger.logError("MultiPlayerPresenter-----hands up view begin to show while has initialized");
    }

    /**
     * Passes a lambda rather than a parent view, so getMicMemberViewParentView is called by
     * MicMembersView instead of here.
     */
    private void initMicMemberView(Activity activity) {
        if (activity == null) {
            return;
        }

        LegacyLogger.logError("MultiPlayerPresenter-----is going to initialized mic MemberView");
        micMemberView = new MicMembersView(micConfig, () -> micCallback.getMicMemberViewParentView());
        LegacyLogger.logError("MultiPlayerPresenter-----begin to init mic memberView presenter");
        micMemberPresenter = new MicMemberPresenter(micConfig, activity);
        // The presenter listens to the view, so view events go straight to it.
        micMemberView.setListener(micMemberPresenter);
    }

    private void initMicMemberViewIfNeeded() {
        // Builds the member view at most once; if the activity is gone, the presenter stays null
        // and the next call tries again.
        if (micMemberPresenter == null) {
            initMicMemberView(activityRef.get());
        }
    }

    /**
     * Every case stores sign_no and msg_id first. Cases 15007, 15009 and 15019 zero them again
     * once handled, so later actions are not tied to a finished signal. Any exception, for example
     * from JSON parsing or a missing field, is caught and logged at the end, and the rest of that
     * case is skipped.
     */
    public void onReceiveSignal(LiveSignal signal) {
        try {
            initMicMemberViewIfNeeded();
            switch (signal.sign_no) {
                // Offer case: ignored unless a mic round is active, refused in the background, and
                // started only while the hands-up presenter is still showing.
                case 15003:
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    if (activityRef == null || !isMicing) {
                        return;
                    }
                    ActionLogger.log("LIVE_LCS_RECEIVE", new String[]{"signNo", "15003", "sign", "SIGN_NO_NOTIFY_SDP_OFFER", "lesson", lessonId + "", "uid", selfUid + ""});
                    if (inBackground) {
                        // Sends a refusal hangup that carries the student's display name, so the
                        // offer is not answered from the background.
                        sendRefuseHangUp(String.format("学生%1$s已经离开教室", LiveContext.getUserInfo().getName()), "student in background");
                        return;
                    }
                    if (activityRef.get() != null) {
                        // Closes any open dialog, such as the cancel-hands-up prompt, before the
                        // connecting view appears.
                        dialogManager.dismiss();
                        JSONObject data = new JSONObject(signal.data);
                        String sdp = data.optString("sdp");
                        // The offer's sender becomes the teacher that later hangups are sent to.
                        teacherUid = data.optString("fromUid");
                        streamPlayer.logMicAction("mic_offer_receive", "[msgid=" + signal.msg_id + "]");
                        if (handsUpPresenter.isShowing()) {
                            LegacyLogger.logError("MultiPlayerPresenter-----is going to start mic");
                            startMicWithSdp(sdp);
                        } else {
                            streamPlayer.logMicAction("mic_cancel_offer", "");
                        }
                    }
                    break;
                // Hangup from the teacher: msg is optional. needReset is true, so the hands-up
                // view returns in reset mode before the offline dialog shows.
                case 15007: {
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    String hangupMsg = "";
                    JSONObject hangupData = new JSONObject(signal.data);
                    if (hangupData.has("msg")) {
                        hangupMsg = hangupData.optString("msg");
                    }
                    if (streamPlayer != null && activityRef.get() != null) {
                        streamPlayer.logMicAction("mic_hangup_from_teacher", "[msgid=" + signal.msg_id + "]");
                    }
                    stopMicByTeacher(hangupMsg, "hangup", true);
                    showOfflineDialog();
                    signNo = 0;
                    msgId = 0;
                    break;
                }
                // Hands-removed case: finishMic runs whether or not a round is active; the rest
                // runs only while isMicing.
                case 15009:
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    LegacyLogger.logError("MicPlugin 15009");
                    LegacyLogger.logError("MultiPlayerPresenter-----receive remove hands sign no ");
                    if (micCallback != null) {
                        micCallback.finishMic(handsUpPresenter.getSessionId());
                    }
                    if (isMicing) {
                        if (handsUpView != null) {
                            handsUpView.isMicing = false;
                        }
                        if (micMemberView != null) {
                            micMemberView.tipEnabled = false;
                        }
                        hideHandsUp(true);
                        streamPlayer.logMicAction("mic_hands_dismiss", "[msgid=" + signal.msg_id + "]");
                        // isMicing is cleared only after this call, because stopMicByTeacher
                        // returns at once when isMicing is false.
                        stopMicByTeacher("", "hangup", false);
                        isMicing = false;
                    }
                    signNo = 0;
                    msgId = 0;
                    break;
                // hasMicPrivilege is read with getString, so a missing key throws and lands in the
                // outer catch; an unparsable value falls back to privilege 0.
                case 31033:
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    JSONObject object = new JSONObject(signal.data);
                    String hasPrivilege = object.getString("hasMicPrivilege");
                    LegacyLogger.logError("MultiPlayerPresenter-----notify user privilege status");
                    if (activityRef.get() != null) {
                        LiveBaseActivity activity = activityRef.get();
                        try {
                            micCallback.privilegeChange(NumberUtil.parseInt(hasPrivilege));
                        } catch (NumberFormatException exception) {
                            micCallback.privilegeChange(0);
                            LegacyLogger.logErrorWithThrowable(exception.toString(), exception);
                        }
                    }
                    break;
                // Start of a mic round: flags are set, the hands-up view appears in normal mode,
                // and the member presenter is attached through showHandsUp(false).
                case 15008:
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    isMicing = true;
                    if (micMemberView != null) {
                        micMemberView.tipEnabled = true;
                    }
                    if (handsUpView != null) {
                        handsUpView.clearAnimation();
                    }
                    ActionLogger.log("LIVE_LCS_RECEIVE", new String[]{"signNo", "15008", "sign", "SIGN_NO_NOTIFY_START_MIC", "lesson", lessonId + "", "uid", selfUid + ""});
                    LegacyLogger.logError("MultiPlayerPresenter-----receive msg to show hands up view, lessonId=" + lessonId);

                    ActionLogger.log("LIVE_CLASSROOM_VIOCE_CLICKED", new String[]{"course_id", courseId + "", "lesson_id", lessonId + "", "uid", selfUid + ""});
                    LegacyLogger.logError("MultiPlayerPresenter-----receive msg to hands up newVersion is" + 1);

                    if (handsUpView != null) {
                        handsUpView.isMicing = true;
                    }
                    showHandsUp(false);
                    micCallback.closeLowestLevel(true);
                    streamPlayer.logMicAction("mic_hands_show", "[msgid=" + signal.msg_id + "]");

                    JSONObject object2 = new JSONObject(signal.data);
                    // A msg in the start signal ends any current session without resetting the
                    // hands-up view.
                    if (object2.has("msg")) {
                        String msg = object2.optString("msg");
                        stopMicByTeacher(msg, "hangup", false);
                    }
                    // getString throws when teacherUid is absent, so the sign log below is then
                    // skipped.
                    teacherUid = object2.getString("teacherUid");

                    LiveCardLogger.logSign(micConfig, signal.sign_no, signal.msg_id);

                    break;
                // Self muted: the player mic is muted, event 20026 is reported, a toast is shown
                // and the own entry is marked muted (1).
                case 15018:
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    LegacyLogger.logError("MultiPlayerPresenter-----tell the user to mute self");
                    if (streamPlayer != null) {
                        streamPlayer.muteMic(true);
                    }
                    MicEventReporter.report(micSessionId, 20026, "", selfUid, lessonId);
                    ToastUtil.show("老师禁言中，请稍后");
                    // muteState 1 marks the member muted and 0 unmuted, as the mute and unmute
                    // cases pass them.
                    setMicMemberMute(1, selfUid);
                    break;
                case 15016:
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    LegacyLogger.logError("MultiPlayerPresenter-----tell the user to unmute self");
                    if (streamPlayer != null) {
                        streamPlayer.muteMic(false);
                    }
                    ToastUtil.show("禁言结束，请继续发言");
                    setMicMemberMute(0, selfUid);
                    break;
                // Another member muted; optLong gives 0 when "uid" is missing, and that 0 is
                // passed on as the uid.
                case 15017://其他人
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    JSONObject json = new JSONObject(signal.data);
                    LegacyLogger.logError("MultiPlayerPresenter-----unmic user begin to be muted uid is :" + json.optLong("uid"));
                    setMicMemberMute(1, json.optLong("uid"));
                    break;
                case 15015:// 其他人
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    JSONObject object3 = new JSONObject(signal.data);
                    LegacyLogger.logError("MultiPlayerPresenter-----unmic user being to unmute uid is :" + object3.optLong("uid"));
                    setMicMemberMute(0, object3.optLong("uid"));
                    break;
                case 15019: // 清空麦上单子
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    LegacyLogger.logError(" MultiPlayerPresenter-----is going to remove all from mic list uid is ");
                    clearMicMembers();
                    signNo = 0;
                    msgId = 0;
                    break;
                // The new SDP is applied only while the player is on mic; otherwise the signal is
                // only recorded.
                case 15020:
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    if (streamPlayer != null && streamPlayer.isOnMic()) {
                        JSONObject sdpData = new JSONObject(signal.data);
                        LegacyLogger.logError("MultiPlayerPresenter-----is going to update the sdp sdp is " + sdpData.optString("sdp"));
                        streamPlayer.updateSdp(sdpData.optString("sdp"));
                    }
                    break;
                // Member joined: the payload is parsed with Gson and copied field by field into a
                // MicMemberModel; it is ignored outside a mic round.
                case 15011:
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    SignNoMemberModel jsonModel = new Gson().fromJson(signal.data, SignNoMemberModel.class);
                    Log.e("15011", "msg_id: " + signal.msg_id + ", pandentImgUrl:  " + jsonModel.pandentImgUrl + ", data: " + signal.data);
                    LegacyLogger.logError("MultiPlayerPresenter-----unmic others is going to be added on mic uid is :" + jsonModel.userId);
                    if (!isMicing) {
                        return;
                    }

                    MicMemberModel micModel = new MicMemberModel();
                    micModel.uid = jsonModel.userId;
                    micModel.avatar = jsonModel.avatar;
                    micModel.micPrivilege = jsonModel.micPrivilege;
                    micModel.uname = jsonModel.uname;
                    micModel.pandentImgUrl = jsonModel.pandentImgUrl;
                    micModel.pandentData = jsonModel.pandentData;
                    addMicMember(micModel);
                    handsUpView.otherSaying(micModel);
                    break;
                // Member left: the member is removed, and if it is this user and a msg is present,
                // the own session ends too.
                case 15012: //其他人下麦
                    signNo = signal.sign_no;
                    msgId = signal.msg_id;
                    JSONObject object5 = new JSONObject(signal.data);
                    LegacyLogger.logError("MultiPlayerPresenter-----unmic others is going to be removes from mic list uid is :" + object5.optLong("userId"));
                    if (!isMicing) {
                        return;
                    }
                    removeMicMember(object5.optLong("userId"));
                    if (object5.optLong("userId") == selfUid) {
                        JSONObject jsonObject = new JSONObject(signal.data);
                        if (jsonObject.has("msg")) {
                            String msg = jsonObject.optString("msg");
                            streamPlayer.logMicAction("mic_receive_others_stop_mic", "[msgid=" + signal.msg_id + "]");
                            stopMicByTeacher(msg, "hangup", false);
                        }
                    }

                    handsUpView.otherSayed();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LegacyLogger.logError("接收信令异常: " + e.toString());
        }
    }

    /**
     * Shown only while the activity is alive; the dialog gets a WeakCompletionListener built
     * around it.
     */
    private void showOfflineDialog() {
        if (activityRef.get() != null) {
            MicDialog dialog = MicDialog.create(activityRef.get(), R.string.live_connect_offline, false);
            dialog.setListener(new WeakCompletionListener(dialog));
            dialog.show();
        }
    }

    /**
     * Builds the view on first call; returns null if the activity is gone or finishing.
     */
    public HandsUpView getHandsUpView() {
        if (handsUpView == null) {
            initHandsUpView(activityRef.get());
        }
        return handsUpView;
    }

    /**
     * 显示举手按钮并初始化麦位组件
     *
     * @param displayReset 为true时麦位组件进入上麦模式
     */
    public void showHandsUp(boolean displayReset) {
        if (handsUpView == null) {
            LegacyLogger.logError("MultiPlayerPresenter-----begin to init hands up view");
            initHandsUpView(activityRef.get());
        }

        // The view is shown only when hidden, with the opposite flag, so showHandsUp(true) shows
        // it in non-reset form and the member view in mic mode.
        if (handsUpView != null && handsUpView.getVisibility() != View.VISIBLE) {
            // 显示举手view
            handsUpView.isMicing = true;
            handsUpView.showHandsUp(!displayReset);

            LegacyTrackLog.trackEvent("KZ_N51_39_1");
        }
        // update sign info
        if (handsUpPresenter != null) {
            // Hands the latest signal ids to the presenter on every call, including calls where
            // the view was already visible.
            handsUpPresenter.signNo = signNo;
            handsUpPresenter.msgId = msgId;
        }

        isMicing = true;
        LegacyLogger.logError("MultiPlayerPresenter-----hands up view show after initialized ");
        // First build only: the mode follows displayReset. Later calls with true leave the
        // existing presenter's mode unchanged.
        if (micMemberPresenter == null) {
            initMicMemberView(activityRef.get());
            if (micMemberView != null) {
                micMemberView.tipEnabled = true;
            }
            if (displayReset) {
                micMemberPresenter.startMicMode();
            } else {
                micMemberPresenter.stopMicMode();
            }
        }

        // With displayReset false, the presenter is re-attached and put into normal mode on every
        // call, so a first build with false calls stopMicMode twice.
        if (micMemberPresenter != null && !displayReset) {
            micMemberPresenter.attach();
            micMemberPresenter.stopMicMode();
        }

    }

    /**
     * 隐藏举手按钮
     *
     * @param displayReset 是否清空麦位组件成员
     */
    public void hideHandsUp(boolean displayReset) {
        // Members are cleared and the presenter reset only when displayReset is true; hide and
        // close are reported in every case.
        if (handsUpView != null && handsUpView.getVisibility() == View.VISIBLE) {
            LegacyLogger.logError("MultiPlayerPresenter-----remove hands up view hide and cancel");
            handsUpView.hideHandsUp();
        }

        if (micMemberPresenter != null && displayReset) {
            LegacyLogger.logError("MultiPlayerPresenter-----delete all users on mic");
            micMemberPresenter.clearMembers();
            micMemberPresenter.reset();
        }

        MicStatusReporter.getInstance().reportHide();
        MicStatusReporter.getInstance().reportClose();
    }

    private void setMicMemberMute(int muteState, long memberUid) {
        if (micMemberPresenter != null) {
            micMemberPresenter.updateMuteState(memberUid, muteState);
        }
    }

    private void addMicMember(MicMemberModel model) {
        if (micMemberPresenter != null) {
            micMemberPresenter.addMember(model);
        }
    }

    private void removeMicMember(long uid) {
        if (micMemberPresenter == null) {
            return;
        }
        // A model that carries only the uid is passed to the presenter.
        MicMemberModel model = new MicMemberModel();
        model.uid = uid;
        micMemberPresenter.removeMember(model);
    }

    private void clearMicMembers() {
        if (micMemberPresenter == null) {
            return;
        }
        micMemberPresenter.clearMembers();
    }

    private void showConnectingView() {
        if (activityRef.get() == null) {
            return;
        }
        // The dialog is created once and reused by later shows.
        if (connectingDialog == null) {
            LegacyLogger.logError("init connecting dialog");
            connectingDialog = new ConnectingDialog(activityRef.get(), micConfig);
        }
        LegacyLogger.logError("show connect view ");
        connectingDialog.show();
    }


    /**
     * Starts the clock that reportMicDuration reads when the session ends.
     */
    public void onMicSuccess() {
        LiveCardLogger.logAction(micConfig, signNo, msgId, "上麦成功");
        micStartTime = System.currentTimeMillis();
        if (connectingDialog != null) {
            LegacyLogger.logError("show success view ");
            connectingDialog.showSuccess();
        }
    }

    private void showFinishView() {

        // May create the dialog here when the connecting view was never shown.
        if (connectingDialog == null) {
            LegacyLogger.logError("init connecting dialog");
            connectingDialog = new ConnectingDialog(activityRef.get(), micConfig);
        }
        LegacyLogger.logError("show finish view ");
        connectingDialog.showFinish();
        handsUpView.cacelMicingAnim();
    }

    public void onSelfOnMic() {
        LegacyLogger.logError("self go to on mic ");
        // The call is forwarded only when both the member and the hands-up presenters exist.
        if (micMemberPresenter != null) {
            LegacyLogger.logError("self go to on mic");
            if (handsUpPresenter != null) {
                handsUpPresenter.onSelfOnMic();
            }
        }
    }

    private void dismissConnectingView() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }
    }

    private boolean isConnectingViewShowing() {
        if (connectingDialog == null) {
            return false;
        }
        return connectingDialog.isShowing();
    }

    //连麦失败
    public void onMicConnectFailed(int errorCode, String errorMsg, MicPlayer.MicPlayerState micPlayerState) {
        if (isMicing) {
            LiveCardLogger.logStatus(micConfig, signNo, msgId, errorMsg + "\t code=[" + errorCode + "]");
            LegacyLogger.logError("MultiPlayerPresenter-----mic connect failed: " + errorMsg);
            if (activityRef.get() == null || streamPlayer == null) {
                return;
            }

            ActionLogger.log("LIVE_PLAYER_CONNECT_FAIL", new String[]{"lesson_id", lessonId + "", "uid", selfUid + "", "cdn", micCallback.getStreamUrl()});
            MicEventReporter.report(micSessionId, errorCode, errorMsg, selfUid, lessonId);

            if (micPlayerState == MicPlayer.MicPlayerState.MicPlayerStateConnecting) {
                ToastUtil.show("网络问题，重新举手试试吧～");
            }

            if (connectingDialog != null && connectingDialog.isShowing()) {
                connectingDialog.dismiss();
            }

            stopMicByTeacher("结束连麦", "hangup", true);

            if (handsUpView != null) {
                handsUpView.cancelHandsUpAnim();
            }
        }

    }

    /**
     * Both presenters receive the map only when both exist; otherwise the update is dropped.
     */
    public void updateMicInfo(HashMap<String, String> map) {
        if (map != null) {
            if (micMemberPresenter != null && handsUpPresenter != null) {
                micMemberPresenter.updateMicInfo(map);
                handsUpPresenter.updateMicInfo(map);
            }
        }
    }

    /**
     * 连麦中刷新连麦状态
     */
    public void refreshMicStatus() {
        LegacyLogger.logError("test mic status update view");
        LiveCardLogger.logStatusRefresh(micConfig, signNo, msgId);
        if (handsUpPresenter != null && !inBackground) {
            handsUpPresenter.refreshStatus();
        }
    }

    //监听连接状态
    public void onConnectionLost(String errorCode, String clientID) {
        // clientID is parsed with Long.valueOf, so a non-numeric id throws NumberFormatException
        // to the caller; the connecting dialog is closed for any client.
        if (Long.valueOf(clientID) == selfUid) {
            LiveCardLogger.logAction(micConfig, signNo, msgId, "网络可能不好，连麦断掉了");
        }
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
        }
    }

    //收到下麦指令
    public void stopMicByTeacher(String msg, String echo, boolean needReset) {
        if (!isMicing) {
            return;
        }
        if (needReset) {
            showHandsUp(true);
        }

        LegacyLogger.logError("MultiPlayerPresenter-----remove all the members and retry to get list of on mic");
        removeMicMember(selfUid);

        if (activityRef.get() != null && streamPlayer != null) {
            LegacyLogger.logError("MultiPlayerPresenter-----stop mic after teacher remove hands");
            LiveBaseActivity activity = activityRef.get();
            LegacyLogger.logError("MultiPlayerPresenter-----remove fragment from connect");
            // When on mic, an empty msg falls back to a default finish text, so the finish view is
            // always shown; when not on mic, only the connecting dialog is closed.
            if (streamPlayer.isOnMic()) {
                if (TextUtils.isEmpty(msg)) {
                    finishMicSession("结束连麦");
                } else {
                    finishMicSession(msg);
                }
                reportMicDuration(System.currentTimeMillis() - micStartTime, false);
            } else {
                if (connectingDialog != null && connectingDialog.isShowing()) {
                    connectingDialog.dismiss();
                }
            }
            MicEventReporter.report(micSessionId, 20023, "stop mic from: " + echo, selfUid, lessonId);

            LegacyLogger.logError("MultiPlayerPresenter-----user stop mic and start live");
            // echo serves as the hangup reason and as the action log text.
            stopMic(echo);

            if (echo.equals("hangup") && !activity.isFinishing() && !micCallback.judgeIsLogout() &&
                    micCallback.getLessonStatus() == 1 && !inBackground) {
                streamPlayer.startLive(micCallback.getStreamUrl());
            }
        }
    }

    /**
     * 上报上麦时间
     *
     * @param micDuration mic duration
     */
    private void reportMicDuration(long micDuration, boolean needForceReport) {
        // Example: micDuration 90500 ms is logged as "90" seconds. Values of one hour (3600000 ms)
        // or more are not reported, and needForceReport matters only when no start time is
        // recorded. micStartTime is always zeroed afterwards, so one session is not reported
        // twice.
        if (micStartTime != 0 && micDuration < 3600000) {
            ActionLogger.log("LIVE_SPEAK_DURATION", new String[]{"value", (micDuration / 1000) + "", "lesson_id", lessonId + ""});
            MicEventReporter.report(micSessionId, 20030, "connect mic time is: " + micDuration, selfUid, lessonId);
        } else if (micStartTime == 0 && needForceReport) {
            ActionLogger.log("LIVE_SPEAK_DURATION", new String[]{"value", (micDuration / 1000) + "", "lesson_id", lessonId + ""});
        }
        micStartTime = 0;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    /**
     * Runs on the main thread and ends the session only while the connecting dialog is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 25)
    public void removeConnectFragment(LoginRefreshEvent e) {
        if (connectingDialog != null && connectingDialog.isShowing()) {
            finishMicSession("结束连麦");
        }
    }

    /**
     * An empty msg closes dialogs without showing the finish view; startMicWithSdp relies on this
     * when it hangs up an extra offer.
     */
    private void finishMicSession(String msg) {
        dismissConnectingView();
        dialogManager.dismiss();
        if (!TextUtils.isEmpty(msg)) {
            showFinishView();
        }
    }

    /**
     * When not on mic, live playback stops and the offer's SDP is handed to the player. When
     * already on mic, the connecting UI closes and the new offer is hung up instead.
     */
    private void startMicWithSdp(final String sdp) {
        if (activityRef.get() == null) {
            return;
        }

        LiveBaseActivity activity = activityRef.get();
        dialogManager.dismiss();
        LegacyLogger.logError("MultiPlayerPresenter-----mic connect view is going to show");
        // The connecting view appears before the player starts, and onMicSuccess later switches it
        // to its success state.
        showConnectingView();
        micCallback.closeLowestLevel(true);
        if (streamPlayer != null && !streamPlayer.isOnMic()) {
            LegacyLogger.logError("start play mic");
            LegacyLogger.logError("MultiPlayerPresenter-----going to call start mic");

            MicEventReporter.report(micSessionId, 20004, "", selfUid, lessonId);
            streamPlayer.stopLive();
            streamPlayer.updateSdp(sdp);
        } else {
            LegacyLogger.logError("MultiPlayerPresenter-----call mic off interface for teacher client");
            finishMicSession("");
            micLogger.hangUpMic("receive mic offer from teacher but student is on mic so hangup", courseId,
                    lessonId + "_" + micConfig.sessionTag, roomId, teacherUid);
        }
    }

    /**
     * The refusal goes out over the websocket request with null callbacks, so its result is not
     * observed.
     */
    private void sendRefuseHangUp(String echoWords, String from) {
        if (streamPlayer != null) {
            streamPlayer.logMicAction("mic_refuse", "[from=" + from + "]");
        }
        LiveRequestSender.send(LiveContext.getRequestContext(),
                StdudentRefuseHangUp.Input.buildWebSocketInput(lessonId, selfUid, echoWords), null, null);
    }

    public StreamPlayer getStreamPlayer() {
        return streamPlayer;
    }

    public synchronized void setMicSessionId(String micSessionId) {
        this.micSessionId = micSessionId;
    }

    public String getMicSessionId() {
        return micSessionId;
    }

    /**
     * The helper hangup happens only during a round with the player on mic; a still-showing raised
     * hand is cancelled, and the player is always stopped and the action logged.
     */
    public void stopMic(String echo) {
        if (streamPlayer == null || micLogger == null) {
            return;
        }

        if (isMicing && streamPlayer.isOnMic()) {
            micLogger.hangUpMic(echo, courseId, lessonId + "_" + micConfig.sessionTag, roomId, teacherUid);
        }
        if (handsUpPresenter != null && handsUpPresenter.isShowing()) {
            handsUpPresenter.cancel(echo);
        }
        streamPlayer.stopMic();
        streamPlayer.logMicAction("mic_stop", echo);
    }

    public long getServerTime() {
        return TimeUtil.getServerTime();
    }

    /** The class's play status as the player last reported it ("exit", "classover", …). */
    private String classStatus = "";
    private String classId = "";

    /** Whether the room has stopped playing the class for this status (the mic can't go on). */
    public static boolean isStopStatus(String status) {
        // A null status matches no constant and gives false; setStatus maps null to an empty
        // string first.
        return "exit".equals(status) || "classover".equals(status) || "classsleep".equals(status)
                || "videobefore".equals(status) || "playerror".equals(status);
    }

    /**
     * The class's play status changed. When the class stops (the student leaves, the lesson ends
     * or pauses) a mic session in progress is ended and the raised hand is put down.
     */
    public void setStatus(String status) {
        classStatus = status == null ? "" : status;
        if (isStopStatus(classStatus)) {
            // The status text becomes the hangup reason; hideHandsUp(false) hides the button but
            // keeps the member list.
            stopMic(classStatus);
            if (handsUpView != null) {
                hideHandsUp(false);
            }
        }
    }

    /** Same as setStatus, for the class (group) the page shows. */
    public void updateClassStatus(String classId, String status, boolean isFragmentPage) {
        // classId is stored and setStatus does all the work; isFragmentPage is not read.
        this.classId = classId == null ? "" : classId;
        setStatus(status);
    }

    /**
     * Brings the mic back after the room was restored (it was on when the student left): the
     * hands-up button shows again, in on-mic mode when displayReset is true.
     */
    public void startMic(boolean displayReset) {
        // Uses the last recorded status; the initial empty status is not a stop status, so
        // startMic works before any status arrives.
        if (isStopStatus(classStatus)) {
            return;
        }
        showHandsUp(displayReset);
    }

}
