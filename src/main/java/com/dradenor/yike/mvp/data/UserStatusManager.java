/*
 * Keeps the roster of a live group room (this student, the classmates and the teacher), label
 * icons and the mic holder, and updates them from long-connection signals, polling and meeting
 * states. The roster list is guarded by its own monitor, and each listener list is copied under
 * its lock before notifying, so callbacks may add or remove listeners mid-iteration. This
 * student's UserItem is created once from LiveContext and is kept through addUser, resetUsers and
 * release, updated in place. Changes reach UserStatusChangeListeners, with contract-only listeners
 * wrapped in a ListenerBridge; interaction results, own score and meeting states have their own
 * lists.
 */
package com.dradenor.yike.mvp.data;

import android.util.SparseArray;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.net.model.v1.InteractResultLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.common.net.model.v1.LabelBean;
import com.baidu.homework.common.net.model.v1.UserMuteAudioBean;
import com.baidu.homework.common.net.model.v1.UserMuteVideoBean;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingUserState;
import com.baidu.homework.livecommon.baseroom.controller.BaseRoomController;
import com.baidu.homework.livecommon.baseroom.status.RoomStatusModel;
import com.baidu.homework.livecommon.baseroom.status.UserStatusObservable;
import com.baidu.homework.livecommon.baseroom.user.UserStatusContract;
import com.dradenor.yike.mvp.plugin.plugin.meeting.MeetingUserState;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-room state of the teacher, this student and the other students of the group, and the
 * lesson status. Every change is announced to the registered listeners.
 */
public class UserStatusManager extends BaseRoomController {
    /** Mic status of a user who is on the mic. */
    public static final int MIC_ON = 1;
    /**
     * Also the value every UserItem starts with, since micStatus defaults to 0.
     */
    public static final int MIC_OFF = 0;

    /**
     * The constructor, resetUsers and release each put this student at index 0, and nothing
     * removes that entry; every access locks on this list.
     */
    private final ArrayList<UserItem> users = new ArrayList<>();
    /**
     * The same object for the manager's whole life; the code tells this student apart by comparing
     * against it with ==.
     */
    private final UserItem ownUserInfo;
    /**
     * setTeacherInfo substitutes a fresh TeacherInfo for null, so getTeacherInfo never returns
     * null.
     */
    private TeacherInfo teacherInfo = new TeacherInfo();
    /**
     * Maps label id to icon URL; filled by setLabels and by title signals that carry a URL.
     */
    private final SparseArray<String> labelUrls = new SparseArray<>();
    private final ArrayList<UserStatusChangeListener> changeListeners = new ArrayList<>();
    private final ArrayList<IUserInteractResultListener> interactResultListeners = new ArrayList<>();
    private final ArrayList<IUserScroeChangeListener> scoreListeners = new ArrayList<>();
    private final ArrayList<IMeetingUserStatesChangeListener> meetingListeners = new ArrayList<>();
    private final AudioStrategy audioStrategy = new AudioStrategy();
    /**
     * Uid of the student currently holding the mic, or 0 when nobody does; updateUserInfoMicOn and
     * updateMicingUser read it to switch the previous holder off.
     */
    private long micingUid;
    private UserMuteAudioBean userMuteAudioBean;

    public UserStatusManager() {
        ownUserInfo = new UserItem();
        ownUserInfo.uid = LiveContext.getInstance().getUid();
        ownUserInfo.nickName = LiveContext.getInstance().getUserName();
        // The stream id is stored as the decimal text of LiveContext's self stream id, because
        // getUserItemByStreamid compares stream ids as strings.
        ownUserInfo.streamId = String.valueOf(LiveContext.getInstance().getSelfStreamId());
        ownUserInfo.onlineStatus = 1;
        users.add(ownUserInfo);
    }

    // ---- users ----

    /** This student; never null. */
    public UserItem getOwnUserInfo() {
        return ownUserInfo;
    }

    /** Everyone of the group, this student included. */
    public ArrayList<UserItem> getUserList() {
        synchronized (users) {
            // The list is copied under the lock so callers can iterate while signals change the
            // roster; the UserItem objects are shared, so field changes made through them are seen
            // everywhere.
            return new ArrayList<>(users);
        }
    }

    /** The group without this student. */
    public ArrayList<UserItem> getOtherUserInfo() {
        ArrayList<UserItem> others = getUserList();
        // Only the copy loses this student; the roster itself is unchanged.
        others.remove(ownUserInfo);
        return others;
    }

    public UserItem getUserInfoById(long uid) {
        synchronized (users) {
            // The first match wins, so if resetUsers was given repeated uids, only the first of
            // those entries is ever found or updated.
            for (UserItem item : users) {
                if (item.uid == uid) {
                    return item;
                }
            }
        }
        return null;
    }

    public UserItem getUserItemByStreamid(String streamId) {
        // A null or empty stream id matches nobody, even entries whose own streamId is empty.
        if (streamId == null || streamId.isEmpty()) {
            return null;
        }
        synchronized (users) {
            for (UserItem item : users) {
                if (streamId.equals(item.streamId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public String queryStreamIdByUid(long uid) {
        UserItem item = getUserInfoById(uid);
        return item == null ? null : item.streamId;
    }

    /** A user joined: added, or the entry with the same uid replaced. */
    public void addUser(UserItem item) {
        if (item == null) {
            return;
        }
        synchronized (users) {
            // getUserInfoById takes the same lock again, which Java's reentrant monitors allow.
            UserItem old = getUserInfoById(item.uid);
            if (old == ownUserInfo) {
                // This student's entry is merged in place, so references to it held elsewhere stay
                // current; copyFrom leaves uid, micStatus and the interaction fields untouched.
                ownUserInfo.copyFrom(item);
            } else if (old != null) {
                // The new object takes the old one's slot, so roster order is kept, but the old
                // object stops receiving updates.
                users.set(users.indexOf(old), item);
            } else {
                users.add(item);
            }
        }
        // Listeners are called outside the roster lock, and onUserJoin fires for a replacement as
        // well as for a newcomer.
        for (UserStatusChangeListener listener : changeListeners()) {
            listener.onUserJoin();
        }
    }

    /** Replaces the group by {@code list}; this student's entry is kept and updated. */
    public void resetUsers(List<UserItem> list) {
        synchronized (users) {
            users.clear();
            // This student is put back first, whatever the new list contains.
            users.add(ownUserInfo);
            if (list != null) {
                for (UserItem item : list) {
                    if (item == null) {
                        continue;
                    }
                    if (item.uid == ownUserInfo.uid) {
                        // An entry carrying this student's uid is merged into the own entry
                        // instead of being added as a second item.
                        ownUserInfo.copyFrom(item);
                    } else {
                        users.add(item);
                    }
                }
            }
        }
        // Each listener gets onUserJoin then onUserListChanged, including when list is null and
        // only this student remains.
        for (UserStatusChangeListener listener : changeListeners()) {
            listener.onUserJoin();
            listener.onUserListChanged();
        }
    }

    /** Stream state of the user with this stream (long-connection report). */
    public void updateUserInfo(String streamId, int onlineStatus, int streamStatus, int videoStatus, int score) {
        // An unknown stream id is ignored and no listener is told.
        UserItem item = getUserItemByStreamid(streamId);
        if (item == null) {
            return;
        }
        item.onlineStatus = onlineStatus;
        item.streamStatus = streamStatus;
        item.videoStatus = videoStatus;
        // The score is overwritten here without reaching the score listeners; only updateUserScore
        // informs them.
        item.score = score;
        notifyUserStatus(item);
    }

    /** Online and stream state of a user (status polling). */
    public void updateUserInfo(long uid, int onlineStatus, int streamStatus) {
        UserItem item = getUserInfoById(uid);
        if (item == null) {
            return;
        }
        item.onlineStatus = onlineStatus;
        item.streamStatus = streamStatus;
        notifyUserStatus(item);
    }

    /**
     * Same as the polling form, but audio and video state are also taken.
     */
    public void updateUserInfo(long uid, int onlineStatus, int streamStatus, int audioStatus, int videoStatus) {
        UserItem item = getUserInfoById(uid);
        if (item == null) {
            return;
        }
        item.onlineStatus = onlineStatus;
        item.streamStatus = streamStatus;
        item.audioStatus = audioStatus;
        item.videoStatus = videoStatus;
        notifyUserStatus(item);
    }

    /** A student went on the mic ({@code lcs} null: the mic user went off). Returns that student. */
    public UserItem updateUserInfoMicOn(VideoMicUpLcs lcs) {
        // A null signal means the mic holder went off: the previous holder is set to MIC_OFF and
        // announced, micingUid becomes 0, and that holder (or null) is returned.
        if (lcs == null) {
            UserItem previous = getUserInfoById(micingUid);
            micingUid = 0;
            if (previous != null) {
                previous.setMicStatus(MIC_OFF);
                notifyUserStatus(previous);
            }
            return previous;
        }
        UserItem item = getUserInfoById(lcs.studentUid);
        // A student not yet in the roster is added from the signal; no onUserJoin is fired, only
        // the status update below announces them.
        if (item == null) {
            item = new UserItem();
            item.uid = lcs.studentUid;
            item.nickName = lcs.nickName;
            item.streamId = lcs.streamId;
            item.onlineStatus = 1;
            synchronized (users) {
                users.add(item);
            }
        }
        // A non-empty nickname from the signal overrides the stored one.
        if (lcs.nickName != null && !lcs.nickName.isEmpty()) {
            item.nickName = lcs.nickName;
        }
        UserItem previous = getUserInfoById(micingUid);
        // For example, if uid 5 holds the mic and a signal names uid 8, then 5 gets MIC_OFF and is
        // announced, then 8 gets MIC_ON. A repeated signal for 5 does not switch 5 off first.
        if (previous != null && previous != item) {
            previous.setMicStatus(MIC_OFF);
            notifyUserStatus(previous);
        }
        item.setMicStatus(MIC_ON);
        micingUid = item.uid;
        notifyUserStatus(item);
        return item;
    }

    /** The mic user's (English) name from the mic-up signal; {@code lcs} null: nobody on the mic. */
    public UserItem updateMicingUserEnglish(VideoMicUpLcs lcs) {
        return updateUserInfoMicOn(lcs);
    }

    /** The student on the mic of a math room ({@code micUser} null: nobody). */
    public void updateMicingUser(MathVideoMicLcsBean micUser) {
        // Both mic states are set before any notification, so a listener told about the previous
        // holder already sees the new one on; when previous and current are the same user, only
        // one update is sent.
        UserItem previous = getUserInfoById(micingUid);
        if (previous != null) {
            previous.setMicStatus(MIC_OFF);
        }
        // A null micUser leaves micingUid at 0, so no current holder is found.
        micingUid = micUser == null ? 0 : micUser.studentUid;
        UserItem current = getUserInfoById(micingUid);
        if (current != null) {
            current.setMicStatus(MIC_ON);
        }
        if (previous != null && previous != current) {
            notifyUserStatus(previous);
        }
        if (current != null) {
            notifyUserStatus(current);
        }
    }

    /** Mic, online and camera state of a meeting-room user. */
    public void meetingUpdateUserStatus(MeetingUserState state) {
        // A null state is ignored entirely, including by the meeting listeners.
        if (state == null) {
            return;
        }
        UserItem item = getUserInfoById(state.getStudentUid());
        if (item != null) {
            item.onlineStatus = state.getOnlineStatus();
            item.videoStatus = state.getCameraStatus();
            item.setMicStatus(state.getMicStatus());
        }
        // Meeting listeners get the state even for a uid not in the roster; status listeners are
        // told afterwards, and only for a known user.
        for (IMeetingUserStatesChangeListener listener : copy(meetingListeners)) {
            listener.onMeetingUserStates(state);
        }
        if (item != null) {
            notifyUserStatus(item);
        }
    }

    /** Score of a user; this student's score also goes to the score listeners. */
    public void updateUserScore(long uid, int totalScore) {
        UserItem item = getUserInfoById(uid);
        if (item == null) {
            return;
        }
        item.score = totalScore;
        // This student's new total goes to the score listeners first, then the status listeners
        // hear about it like any other user's.
        if (item == ownUserInfo) {
            for (IUserScroeChangeListener listener : copy(scoreListeners)) {
                listener.onSelfScoreUpdate(totalScore);
            }
        }
        notifyUserStatus(item);
    }

    /** {@code score} is what was just added; {@code totalScore} the new total. */
    public void updateUserScore(long uid, int score, int totalScore) {
        updateUserScore(uid, totalScore);
    }

    /** The last audio switch of the teacher (signal 37007), or null. */
    public UserMuteAudioBean getUserMuteAudioBean() {
        // The bean is kept even when it matched no user, and stays until the next audio switch.
        return userMuteAudioBean;
    }

    /**
     * The teacher turned audio off (status 0) or on for the listed users, or for everyone but this
     * student when the list is empty. {@code fromLcs}: it came with the long connection.
     */
    public void updateAudioState(UserMuteAudioBean bean, boolean fromLcs) {
        if (bean == null) {
            return;
        }
        userMuteAudioBean = bean;
        // An empty or null uidList covers everyone but this student. Status 0 triggers
        // onMuteAudioByLcs and any other value triggers onUnMuteAudio; unlike video, no
        // onUserStatusUpdate follows.
        for (UserItem item : usersOf(bean.uidList)) {
            item.audioStatus = bean.status;
            for (UserStatusChangeListener listener : changeListeners()) {
                if (bean.status == 0) {
                    listener.onMuteAudioByLcs(item);
                } else {
                    listener.onUnMuteAudio(item);
                }
            }
        }
    }

    /** The teacher turned video off (status 0) or on for the listed users (empty: everyone but this student). */
    public void updateVideoState(UserMuteVideoBean bean) {
        if (bean == null) {
            return;
        }
        for (UserItem item : usersOf(bean.uidList)) {
            item.videoStatus = bean.status;
            for (UserStatusChangeListener listener : changeListeners()) {
                // This callback fires for both off and on; the item's videoStatus tells which it
                // was.
                listener.onMuteVideoByLcs(item);
            }
            notifyUserStatus(item);
        }
    }

    /** A student got a title (signal 52001). */
    public void updateUserTitle(LabelBean bean) {
        // A null bean or an unknown uid is ignored.
        UserItem item = bean == null ? null : getUserInfoById(bean.uid);
        if (item == null) {
            return;
        }
        item.labelId = bean.labelId;
        // The label id is stored even without a URL; in that case getLabelUrl falls back to what
        // setLabels gave, or "".
        if (bean.labelUrl != null) {
            labelUrls.put(bean.labelId, bean.labelUrl);
        }
        for (UserStatusChangeListener listener : changeListeners()) {
            // The label list argument is always null here.
            listener.onUserLabelUpdata(item, null);
        }
    }

    private List<UserItem> usersOf(List<Long> uids) {
        // For example, [3, null, 99], where 99 is not in the roster, yields only user 3; a null or
        // empty list means everyone but this student.
        if (uids == null || uids.isEmpty()) {
            return getOtherUserInfo();
        }
        List<UserItem> items = new ArrayList<>();
        for (Long uid : uids) {
            UserItem item = uid == null ? null : getUserInfoById(uid);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    // ---- interaction results ----

    /** Answer result of one user, then the animation the avatars play for it. */
    public void updateInteractResultStaus(InteractResultLcsBean bean, LottieAnimationType type, boolean isAutoQuit) {
        if (bean == null) {
            return;
        }
        UserItem item = getUserInfoById(bean.uid);
        // The result is stored only on a known user, but listeners are notified with bean.uid
        // regardless.
        if (item != null) {
            item.answerStatus = bean.answerStatus;
            item.interactId = bean.interactId;
        }
        for (IUserInteractResultListener listener : copy(interactResultListeners)) {
            listener.notifyUserInteractResult(bean.uid, type, isAutoQuit);
        }
    }

    /**
     * Interaction {@code bean.interactId} closed: every avatar shows whether that student answered
     * it, and the result leaves by itself.
     */
    public void stopAnswerUpdateAllInteractResultStatus(InteractResultLcsBean bean) {
        if (bean == null) {
            return;
        }
        for (UserItem item : getUserList()) {
            // For example, when interaction 12 closes, a user whose stored result is 12 with
            // status 1 gets RESULT_FINISH_VIEW. A user whose stored result is for 11 gets
            // RESULT_NO_FINISH_VIEW, even if they answered 11.
            boolean answered = item.interactId == bean.interactId && item.answerStatus == 1;
            LottieAnimationType type = answered ? LottieAnimationType.RESULT_FINISH_VIEW
                    : LottieAnimationType.RESULT_NO_FINISH_VIEW;
            for (IUserInteractResultListener listener : copy(interactResultListeners)) {
                listener.notifyUserInteractResult(item.uid, type, true);
            }
        }
    }

    // ---- lesson and teacher ----

    public void updateLessonStatus(int status) {
        // liveStatus is inherited from BaseRoomController.
        liveStatus = status;
        for (UserStatusChangeListener listener : changeListeners()) {
            listener.onLessonStatusUpdate();
        }
    }

    public void updateTeacherCameraStat(boolean cameraOpen) {
        teacherInfo.cameraOpen = cameraOpen;
        for (UserStatusChangeListener listener : changeListeners()) {
            listener.onTeacherCamerStatChange(cameraOpen);
        }
    }

    /** The teacher; never null. */
    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(TeacherInfo info) {
        // Null becomes a fresh TeacherInfo, which keeps getTeacherInfo non-null.
        teacherInfo = info == null ? new TeacherInfo() : info;
    }

    /** The labels (student titles) of the room. */
    public void setLabels(List<Init.LabelItem> labels) {
        // All earlier labels, including icons from title signals, are dropped first.
        labelUrls.clear();
        if (labels != null) {
            for (Init.LabelItem label : labels) {
                if (label != null) {
                    // The long label id is cast to int as the SparseArray key; a null labelUrl
                    // stored here reads back as "" from getLabelUrl.
                    labelUrls.put((int) label.labelId, label.labelUrl);
                }
            }
        }
    }

    /** Icon of a student title (label); "" when the label is unknown. */
    public String getLabelUrl(int labelId) {
        String url = labelUrls.get(labelId);
        return url == null ? "" : url;
    }

    public AudioStrategy getAudioStrategy() {
        return audioStrategy;
    }

    // ---- listeners ----

    public void addChangeListener(UserStatusChangeListener listener) {
        synchronized (changeListeners) {
            // Null listeners and listeners already registered are not added.
            if (listener != null && !changeListeners.contains(listener)) {
                changeListeners.add(listener);
            }
        }
    }

    public void removeChangeListener(UserStatusChangeListener listener) {
        synchronized (changeListeners) {
            changeListeners.remove(listener);
        }
    }

    /** A listener of another form joins through a {@link ListenerBridge}. */
    @Override
    public void addChangeListener(UserStatusContract.ChangeListener listener) {
        // A subclass instance registers directly; any other listener is wrapped once, because
        // bridgeOf finds an existing bridge for the same target.
        if (listener instanceof UserStatusChangeListener) {
            addChangeListener((UserStatusChangeListener) listener);
        } else if (listener != null && bridgeOf(listener) == null) {
            addChangeListener(new ListenerBridge(listener));
        }
    }

    @Override
    public void removeChangeListener(UserStatusContract.ChangeListener listener) {
        if (listener instanceof UserStatusChangeListener) {
            removeChangeListener((UserStatusChangeListener) listener);
        } else {
            // When no bridge exists, bridgeOf gives null and the removal finds nothing, since null
            // is never added.
            removeChangeListener(bridgeOf(listener));
        }
    }

    private ListenerBridge bridgeOf(UserStatusContract.ChangeListener listener) {
        for (UserStatusChangeListener l : changeListeners()) {
            // Targets are matched by identity, not equals.
            if (l instanceof ListenerBridge && ((ListenerBridge) l).target == listener) {
                return (ListenerBridge) l;
            }
        }
        return null;
    }

    /** Hands the changes on to a listener that is not a {@link UserStatusChangeListener}. */
    private static final class ListenerBridge extends DefaultUserStatusChangeListenerImpl {
        final UserStatusContract.ChangeListener target;

        ListenerBridge(UserStatusContract.ChangeListener target) {
            this.target = target;
        }

        /**
         * Only targets that are also room status listeners receive join, lesson and camera
         * callbacks; other targets get status updates alone.
         */
        private RoomStatusModel.StatusChangeListener<?> room() {
            return target instanceof RoomStatusModel.StatusChangeListener ? (RoomStatusModel.StatusChangeListener<?>) target : null;
        }

        @Override
        public void onUserJoin() {
            if (room() != null) {
                room().onUserJoin();
            }
        }

        @Override
        public void onLessonStatusUpdate() {
            if (room() != null) {
                room().onLessonStatusUpdate();
            }
        }

        @Override
        public void onTeacherCamerStatChange(boolean cameraOpen) {
            if (room() != null) {
                room().onTeacherCamerStatChange(cameraOpen);
            }
        }

        @Override
        public void onUserStatusUpdate(LivingUserState state) {
            // Every target receives status updates, because the base class routes
            // onUserStatusUpdate(UserItem) here; label, mute and list-change callbacks keep the
            // bridge's empty defaults.
            target.onUserStatusUpdate(state);
        }
    }

    public ArrayList<UserStatusContract.UserStatusListener> getUserStatusListeners() {
        // The returned list is a copy and includes bridges rather than their targets.
        return new ArrayList<>(changeListeners());
    }

    public void addInteractResultListener(IUserInteractResultListener listener) {
        add(interactResultListeners, listener);
    }

    public void removeInteractResultListener(IUserInteractResultListener listener) {
        remove(interactResultListeners, listener);
    }

    public void addUserScoreListener(IUserScroeChangeListener listener) {
        add(scoreListeners, listener);
    }

    public void removeUserScoreListener(IUserScroeChangeListener listener) {
        remove(scoreListeners, listener);
    }

    public void addMeetingUserStatesChangeListener(IMeetingUserStatesChangeListener listener) {
        add(meetingListeners, listener);
    }

    public void removeMeetingUserStatesChangeListener(IMeetingUserStatesChangeListener listener) {
        remove(meetingListeners, listener);
    }

    /** Drops every listener and the group; this student's entry stays. */
    public void release() {
        // Each list is cleared under its own lock. The teacher, labels, mic holder and this
        // student's field values are not reset.
        synchronized (changeListeners) {
            changeListeners.clear();
        }
        synchronized (interactResultListeners) {
            interactResultListeners.clear();
        }
        synchronized (scoreListeners) {
            scoreListeners.clear();
        }
        synchronized (meetingListeners) {
            meetingListeners.clear();
        }
        synchronized (users) {
            users.clear();
            users.add(ownUserInfo);
        }
    }

    private void notifyUserStatus(UserItem item) {
        // The notification iterates over a snapshot copy, so listeners may unregister during the
        // callback.
        for (UserStatusChangeListener listener : changeListeners()) {
            listener.onUserStatusUpdate(item);
        }
    }

    private ArrayList<UserStatusChangeListener> changeListeners() {
        return copy(changeListeners);
    }

    private static <T> void add(ArrayList<T> list, T listener) {
        synchronized (list) {
            // Adding ignores null and duplicates; it is shared by the interaction, score and
            // meeting lists.
            if (listener != null && !list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    private static <T> void remove(ArrayList<T> list, T listener) {
        synchronized (list) {
            list.remove(listener);
        }
    }

    private static <T> ArrayList<T> copy(ArrayList<T> list) {
        // The snapshot is taken under the list's lock so notifiers iterate a stable copy.
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /**
     * When others' audio must be heard although the long connection muted them (on the mic, on
     * stage, in a PK) and when the muted state comes back. Audio status 0 means muted by the teacher.
     */
    public class AudioStrategy {
        /** Lets every muted classmate be heard. */
        public void restoreAudio() {
            for (UserStatusChangeListener listener : changeListeners()) {
                for (UserItem item : getUserList()) {
                    // audioStatus is not changed, so restoreState can mute the same users again
                    // later; this student is skipped by comparing with LiveContext's uid.
                    if (item.audioStatus == 0 && item.uid != LiveContext.getInstance().getUid()) {
                        listener.onUnMuteAudio(item);
                    }
                }
            }
        }

        /** Mutes again whoever the long connection muted. */
        public void restoreState() {
            for (UserStatusChangeListener listener : changeListeners()) {
                for (UserItem item : getUserList()) {
                    // Unlike restoreAudio there is no uid check, so this student's own entry is
                    // included when its audioStatus is 0.
                    if (item.audioStatus == 0) {
                        listener.onMuteAudioByLcs(item);
                    }
                }
            }
        }

        /**
         * Entering a PK, the stage or the mic unmutes everyone; leaving any of them restores the
         * long connection's mutes.
         */
        public void resumeAudio() {
            restoreAudio();
        }

        public void enterPk() {
            restoreAudio();
        }

        public void exitPk() {
            restoreState();
        }

        public void beforeStageOn() {
            restoreAudio();
        }

        public void afterStageOff() {
            restoreState();
        }

        public void onMicOn() {
            restoreAudio();
        }

        public void onMicOff() {
            restoreState();
        }
    }

    /** One student of the room. */
    public static class UserItem extends LivingUserState {
        /**
         * LabelIdSaver counts only labelId > 0 as a worn label.
         */
        public int labelId;
        public int audioStatus;
        public int videoStatus;
        public int score;
        public long interactId;
        /** 1 answered, 0 not answered. */
        public int answerStatus;
        /** Seat of the student in the group, from 1. */
        public int position;
        public int isVip;
        public String rtpId;
        public String localTeacherStreamId;
        /** This student chose not to watch this classmate's video. */
        public boolean notWantSee;
        /**
         * Written only through setMicStatus; meeting states pass their own mic value straight
         * through.
         */
        private int micStatus;

        public void setMicStatus(int micStatus) {
            this.micStatus = micStatus;
        }

        public int getMicStatus() {
            return micStatus;
        }

        /**
         * Copies display and status fields but not uid, micStatus, interactId, answerStatus,
         * notWantSee or localTeacherStreamId; rtpId is copied only when other has one.
         */
        void copyFrom(UserItem other) {
            nickName = other.nickName;
            avatar = other.avatar;
            streamId = other.streamId;
            onlineStatus = other.onlineStatus;
            streamStatus = other.streamStatus;
            labelId = other.labelId;
            audioStatus = other.audioStatus;
            videoStatus = other.videoStatus;
            score = other.score;
            position = other.position;
            isVip = other.isVip;
            if (other.rtpId != null) {
                rtpId = other.rtpId;
            }
        }

        @Override
        public String toString() {
            return "UserItem{uid=" + uid + ", nickName=" + nickName + ", streamId=" + streamId
                    + ", onlineStatus=" + onlineStatus + ", streamStatus=" + streamStatus
                    + ", audioStatus=" + audioStatus + ", videoStatus=" + videoStatus
                    + ", labelId=" + labelId + ", score=" + score + ", interactId=" + interactId
                    + ", answerStatus=" + answerStatus + ", position=" + position
                    + ", micStatus=" + micStatus + '}';
        }
    }

    /** The teacher of the room. */
    public static class TeacherInfo {
        public long uid;
        public String name;
        public String avatar;
        public String streamId;
        /**
         * Starts true until updateTeacherCameraStat reports otherwise.
         */
        public boolean cameraOpen = true;
    }

    /** Changes of users, lesson status and teacher camera. */
    public abstract static class UserStatusChangeListener implements UserStatusObservable.StatusChangeListener, UserStatusContract.UserStatusListener {
        public abstract void onUserJoin();

        public abstract void onLessonStatusUpdate();

        public abstract void onTeacherCamerStatChange(boolean cameraOpen);

        public abstract void onUserLabelUpdata(UserItem user, ArrayList<Init.LabelItem> labels);

        /** The state of one user changed; by default handed on as its {@link LivingUserState}. */
        public void onUserStatusUpdate(UserItem item) {
            // By default the roster item is passed on to the LivingUserState form, which
            // ListenerBridge overrides.
            onUserStatusUpdate((LivingUserState) item);
        }

        public void onUserStatusUpdate(LivingUserState state) {
        }

        /** The long connection muted this user's audio. */
        public void onMuteAudioByLcs(UserItem item) {
        }

        /** This user's audio may be heard again. */
        public void onUnMuteAudio(UserItem item) {
        }

        /** The long connection turned this user's video off. */
        public void onMuteVideoByLcs(UserItem item) {
        }

        /** The group list was replaced. */
        public void onUserListChanged() {
        }
    }

    /** A listener that wants only some of the callbacks. */
    public static class DefaultUserStatusChangeListenerImpl extends UserStatusChangeListener {
        @Override
        public void onUserJoin() {
        }

        @Override
        public void onLessonStatusUpdate() {
        }

        @Override
        public void onTeacherCamerStatChange(boolean cameraOpen) {
        }

        @Override
        public void onUserLabelUpdata(UserItem user, ArrayList<Init.LabelItem> labels) {
        }
    }

    public interface IUserInteractResultListener {
        /**
         * The uid may belong to a user who is not in the roster.
         */
        void notifyUserInteractResult(long uid, LottieAnimationType type, boolean isAutoQuit);
    }

    public interface IUserScroeChangeListener {
        /**
         * Called only when this student's own score changes.
         */
        void onSelfScoreUpdate(int score);
    }

    public interface IMeetingUserStatesChangeListener {
        /**
         * Receives every non-null meeting state, including states for uids that are not in the
         * roster.
         */
        void onMeetingUserStates(MeetingUserState state);
    }
}
