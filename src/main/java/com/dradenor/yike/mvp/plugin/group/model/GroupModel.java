/*
 * Singleton model behind the live classroom grouping screen: it loads the group layout, submits
 * the current user's seat choice and locks the seat, then keeps the resulting groups plus the
 * user's own group and seat in memory. init must run first, since requestGroupInfo, commitSite and
 * lockSite each refuse to run until it has set the activity, presenter and ids. Each of them calls
 * onStart and then branches on RoomData.isSaasType: the SaaS path builds its request from the
 * cached TeachingInit and converts the reply into the legacy model type with a Gson round trip,
 * while the legacy path uses the legacy request types directly. Both paths end in shared handlers
 * that rebuild the groups list, refresh myPosition and myGroupId for the logged-in uid, and then
 * call onSuccess or onFinish. release clears this state and makes the request methods inert until
 * init runs again.
 */
package com.dradenor.yike.mvp.plugin.group.model;

import android.util.Log;

import com.android.O000000o.O000OOOo;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GroupDivide;
import com.baidu.homework.common.net.model.v1.Group_getpos;
import com.baidu.homework.common.net.model.v1.Group_infos;
import com.baidu.homework.common.net.model.v1.Group_lock;
import com.baidu.homework.common.net.model.v1.LockSite;
import com.baidu.homework.common.net.model.v1.OptionalSitting;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.util.RoomHostUtil;
import com.baidu.homework.livecommon.config.LiveConfigManager;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.RetryErrorFilter;
import com.google.gson.Gson;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.group.GroupFragment;
import com.dradenor.yike.mvp.plugin.group.GroupPresenter;
import com.dradenor.yike.mvp.plugin.group.toast.ToastUtil;
import com.dradenor.yike.mvp.resourcedown.path.LoadCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 分组组件Model层
 */
public class GroupModel {
    /**
     * Set by init and cleared by release; the three request methods check it before reading
     * activityRef.
     */
    private boolean initialized = false;
    /**
     * A soft reference, so the activity can still be collected; each request re-reads it and drops
     * the call when it is gone.
     */
    private SoftReference<LiveBaseActivity> activityRef;
    /**
     * The one shared list that convertGroups clears and refills in place; getGroups hands out this
     * same reference, and release sets it to null.
     */
    private List<GroupInfo> groups = new ArrayList<>();
    private long lessonId;
    /**
     * Filled from the group info reply in handleGroupDivide and sent with every seat commit, so
     * commitSite relies on a successful requestGroupInfo having run first; until then it is 0.
     */
    private long classId;
    /**
     * -1 means the user's seat is not yet known, and isNewData treats any negative value that way;
     * updateMyPosition sets it and release resets it.
     */
    private long myPosition = -1;
    /**
     * -1 means the user's group is not yet known; it is set together with myPosition.
     */
    private long myGroupId = -1;
    private long courseId;
    /**
     * Counts lock retries; shouldRetryLock allows one retry while this is 0.
     */
    private int retryCount = 0;
    //分组信息、申请座位、锁定座位接口请求的 traceId
    private String groupInfoTraceId = "";
    /**
     * Set right after send returns, and read when the listener fires to derive the "host" field of
     * the stats event; a null request keeps the previous id.
     */
    private String sittingTraceId = "";
    private String lockTraceId = "";

    private GroupModel() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and JVM class
     * initialization makes that creation happen only once.
     */
    public static class SingletonHolder {
        static GroupModel instance = new GroupModel();
    }

    public static GroupModel getInstance() {
        return SingletonHolder.instance;
    }

    private GroupPresenter presenter;

    /**
     * Resets retryCount but keeps classId, myPosition, myGroupId and groups, so values from an
     * earlier session stay until the next reply replaces them.
     */
    public void init(LiveBaseActivity pageContext, GroupPresenter presenter, long lessonId, long courseId) {
        this.activityRef = new SoftReference<>(pageContext);
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.presenter = presenter;
        this.retryCount = 0;
        this.initialized = true;
    }

    /**
     * 获取分组信息
     *
     * @param callback
     */
    public void requestGroupInfo(final LoadCallback<GroupDivide> callback) {
        // In debug builds a missing init fails fast; in release builds it only logs and returns,
        // and the callback gets no call at all.
        if (!initialized) {
            if (AppContextHolder.isDebug()) {
                throw new RuntimeException("please call init");
            } else {
                GroupFragment.logger11.e("GroupModel ", " requestGroupInfo please call init");
                return;
            }
        }

        // activityRef is non-null here because initialized is true only between init and release.
        final LiveBaseActivity activity = activityRef.get();
        if (activity == null) {
            GroupFragment.logger11.e("GroupModel ", " requestGroupInfo activity is null");
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        // The SaaS path records a trace id and logs room stats, while the legacy path does
        // neither.
        if (RoomData.isSaasType(courseId, lessonId)) {
            requestGroupInfoSaas(activity, callback);
        } else {
            requestGroupInfoLegacy(activity, callback);
        }
    }

    public void requestGroupInfoSaas(final LiveBaseActivity activity, final LoadCallback<GroupDivide> callback) {
        // Without cached TeachingInit the request is abandoned through dataFatalError; the
        // callback has already had onStart and gets no further call.
        TeachingInit teachingInit = InitCache.getInstance().getTeachingInit(courseId, lessonId);
        if (teachingInit == null) {
            DataAdaptUtil.dataFatalError(activity);
            return;
        }
        final Gson gson = JsonUtil.getGson();
        // The policy JSON is sent only for non-Nm rooms and is an empty string otherwise; the room
        // type is mixRoomType for mix rooms and normalRoomType for others, both sent as strings.
        final O000OOOo request = LiveRequestSender.send(activity, Group_infos.Input.buildInput(lessonId, courseId,
                RoomData.isNm(courseId, lessonId) ? "" : gson.toJson(teachingInit.policy),
                teachingInit.roomInfo.liveRoomId, LiveConfigManager.sourceValue + "", LiveConfigManager.sourceKey,
                LiveConfigManager.buildRoomKey(courseId, lessonId), RoomData.isMixRoom(courseId, lessonId) ? LiveConfigManager.mixRoomType + "" : LiveConfigManager.normalRoomType + "",
                teachingInit.roomInfo.roomMode), new NetRequest.ResponseListener<Group_infos>() {
            @Override
            public void onResponse(Group_infos input) {
                handleGroupInfo(input);
            }

            // Serializing Group_infos and parsing it as GroupDivide copies only the fields whose
            // JSON names match, so classId is copied from teamId by hand afterwards.
            private void handleGroupInfo(Group_infos input) {
                String jsonGroup = gson.toJson(input);
                GroupDivide groupDivide = gson.fromJson(jsonGroup, GroupDivide.class);
                groupDivide.classId = input.teamId;
                String jsonGroupDivide = gson.toJson(groupDivide);
                DataAdaptUtil.L.e("group", "分组信息转换：", jsonGroupDivide);
                handleGroupDivide(groupDivide, callback);

                // The stat is logged after handleGroupDivide, so the callback has already run; mix
                // rooms report to EnterRoomStatistics and all others to RoomStatEvent.
                if (RoomData.isMixRoom(courseId, lessonId)) {
                    EnterRoomStatistics.logEvent(EnterRoomStatistics.GROUP_INFO, courseId, lessonId,
                            "isSuccess", "1", "host", RoomHostUtil.getHost(groupInfoTraceId));
                } else {
                    RoomStatEvent.logEvent(RoomStatEvent.GROUP_INFO, courseId, lessonId,
                            "isSuccess", "1", "host", RoomHostUtil.getHost(groupInfoTraceId));
                }
            }
        }, new NetRequest.ErrorListener() {

            @Override
            public void onErrorResponse(NetError error) {
                // The callback gets onFinish before the failure stat, which carries the error code
                // and its message.
                handleGroupInfoError(error, callback);

                if (RoomData.isMixRoom(courseId, lessonId)) {
                    EnterRoomStatistics.logEvent(EnterRoomStatistics.GROUP_INFO, courseId, lessonId,
                            "isSuccess", "0", "host", RoomHostUtil.getHost(groupInfoTraceId),
                            "errorNo", error.getErrorCode().getCode() + "", "error", error.getErrorCode().getMessage());
                } else {
                    RoomStatEvent.logEvent(RoomStatEvent.GROUP_INFO, courseId, lessonId,
                            "isSuccess", "0", "host", RoomHostUtil.getHost(groupInfoTraceId),
                            "errorNo", error.getErrorCode().getCode() + "", "error", error.getErrorCode().getMessage());
                }
            }
        });
        // The trace id is read from the request handle that send returns, so the listeners above
        // read the field only after this assignment.
        if (request != null) {
            groupInfoTraceId = request.O000000o();
        }

    }

    public void requestGroupInfoLegacy(final LiveBaseActivity activity, final LoadCallback<GroupDivide> callback) {
        // Both ids are sent as decimal strings; this path hands the reply straight to the shared
        // handler without any conversion.
        LiveRequestSender.send(activity, GroupDivide.Input.buildInput(lessonId + "", courseId + ""), new NetRequest.ResponseListener<GroupDivide>() {
            @Override
            public void onResponse(GroupDivide input) {
                // 处理接口返回的数据
                handleGroupDivideResponse(input);
            }

            /**
             * 处理接口返回的数据
             * @param input
             */
            private void handleGroupDivideResponse(final GroupDivide input) {
                handleGroupDivide(input, callback);
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                handleGroupInfoError(error, callback);
            }
        });
    }

    /**
     * 获取分组信息 成功
     *
     * @param groupDivide
     * @param callback
     */
    private void handleGroupDivide(final GroupDivide groupDivide, final LoadCallback<GroupDivide> callback) {
        // A null reply ends the load with onFinish instead of onSuccess, and the stored groups
        // stay as they were.
        if (groupDivide == null) {
            GroupFragment.logger11.e("GroupModel ", " requestGroupInfo response is null");
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        GroupFragment.logger11.e("GroupModel ", " requestGroupInfo response success");
        classId = groupDivide.classId;
        // If the reply has no groups, convertGroupData leaves the previous groups in place, so
        // updateMyPosition then scans that old list.
        convertGroupData(groupDivide);
        // The groups are not pushed to the presenter here; the caller receives the raw GroupDivide
        // through onSuccess instead.
        getInstance().updateMyPosition(groups);
        if (callback != null) {
            callback.onSuccess(groupDivide);
        }
    }

    /**
     * 获取分组信息 失败
     *
     * @param error
     * @param callback
     */
    private void handleGroupInfoError(final NetError error, final LoadCallback<GroupDivide> callback) {
        // Error path for both branches: it logs the stack trace and calls onFinish, with no toast
        // shown.
        GroupFragment.logger11.e("GroupModel ", " requestGroupInfo error [  " + Log.getStackTraceString(error) + " ]");
        if (callback != null) {
            callback.onFinish();
        }
    }


    /**
     * Same guard order as requestGroupInfo; the groupId and seat chosen by the user are passed
     * through unchanged to whichever branch runs.
     */
    public void commitSite(final long groupId, final long seat, final LoadCallback<OptionalSitting> callback) {
        if (!initialized) {
            if (AppContextHolder.isDebug()) {
                throw new RuntimeException("please call init");
            } else {
                GroupFragment.logger11.e("GroupModel ", " requestGroupInfo please call init");
                return;
            }
        }
        final LiveBaseActivity activity = activityRef.get();
        if (activity == null) {
            GroupFragment.logger11.e("GroupModel ", " commitSite activity is null");
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        if (RoomData.isSaasType(courseId, lessonId)) {
            commitSiteSaas(activity, groupId, seat, callback);
        } else {
            commitSiteLegacy(activity, groupId, seat, callback);
        }
    }

    private void commitSiteSaas(final LiveBaseActivity activity, final long groupId, long seat, final LoadCallback<OptionalSitting> callback) {
        TeachingInit teachingInit = InitCache.getInstance().getTeachingInit(courseId, lessonId);
        if (teachingInit == null) {
            DataAdaptUtil.dataFatalError(activity);
            return;
        }
        final Gson gson = JsonUtil.getGson();
        // classId is the value captured from the last group info reply; policy JSON is again left
        // empty for Nm rooms.
        final O000OOOo request = LiveRequestSender.send(activity, Group_getpos.Input.buildInput(lessonId, courseId, classId, groupId, seat,
                teachingInit.roomInfo.liveRoomId, teachingInit.roomInfo.roomMode,
                RoomData.isNm(courseId, lessonId) ? "" : gson.toJson(teachingInit.policy)), new NetRequest.ResponseListener<Group_getpos>() {
            @Override
            public void onResponse(Group_getpos group_getpos) {
                handleGroupPos(group_getpos);
            }

            // Gson round trip from Group_getpos to OptionalSitting, so only the fields whose JSON
            // names match carry over, groupInfos among them.
            private void handleGroupPos(Group_getpos input) {
                String jsonGroupPos = gson.toJson(input);
                OptionalSitting opSiting = gson.fromJson(jsonGroupPos, OptionalSitting.class);
                String jsonOpSiting = gson.toJson(opSiting);
                DataAdaptUtil.L.e("groupPos", "座位信息转换：", jsonOpSiting);
                handleSittingResponse(opSiting, callback);
                if (RoomData.isMixRoom(courseId, lessonId)) {
                    EnterRoomStatistics.logEvent(EnterRoomStatistics.SITTING, courseId, lessonId,
                            "isSuccess", "1", "host", RoomHostUtil.getHost(sittingTraceId));
                } else {
                    RoomStatEvent.logEvent(RoomStatEvent.SITTING, courseId, lessonId,
                            "isSuccess", "1", "host", RoomHostUtil.getHost(sittingTraceId));
                }
            }
        }, new NetRequest.ErrorListener() {

            @Override
            public void onErrorResponse(NetError error) {
                handleSittingError(error, callback);
                if (RoomData.isMixRoom(courseId, lessonId)) {
                    EnterRoomStatistics.logEvent(EnterRoomStatistics.SITTING, courseId, lessonId,
                            "isSuccess", "0", "host", RoomHostUtil.getHost(sittingTraceId),
                            "errorNo", error.getErrorCode().getCode() + "", "error", error.getErrorCode().getMessage());
                } else {
                    RoomStatEvent.logEvent(RoomStatEvent.SITTING, courseId, lessonId,
                            "isSuccess", "0", "host", RoomHostUtil.getHost(sittingTraceId),
                            "errorNo", error.getErrorCode().getCode() + "", "error", error.getErrorCode().getMessage());
                }
            }
        });
        // The sitting trace id is stored the same way as the group info id and is read by the
        // stats calls above.
        if (request != null) {
            sittingTraceId = request.O000000o();
        }
    }

    private void commitSiteLegacy(final LiveBaseActivity activity, final long groupId, long seat, final LoadCallback<OptionalSitting> callback) {
        // Argument order for this input is lessonId, courseId, groupId, classId, seat, all sent as
        // strings.
        LiveRequestSender.send(activity, OptionalSitting.Input.buildInput("" + lessonId, "" + courseId, groupId + "", classId + "", seat + ""), new NetRequest.ResponseListener<OptionalSitting>() {
                    @Override
                    public void onResponse(final OptionalSitting response) {
                        //上报座位接口
                        handleOptionalSitting(response);
                    }

                    private void handleOptionalSitting(OptionalSitting response) {
                        handleSittingResponse(response, callback);
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        handleSittingError(error, callback);
                    }
                }
        );
    }

    /**
     * Shared by both seat branches; a null reply finishes the call without touching the groups.
     */
    private void handleSittingResponse(OptionalSitting response, final LoadCallback<OptionalSitting> callback) {
        if (response == null) {
            GroupFragment.logger11.e("GroupModel ", " commitSite response is null");
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        GroupFragment.logger11.e("GroupModel ", " commitSite response success");
        // A non-zero status shows the server's errorToast when there is one, but the reply is
        // still treated as success: groups are rebuilt and onSuccess is called.
        if (response.status != 0) {
            if (!StringUtils.isEmpty(response.errorToast)) {

                ToastUtil.showToast(response.errorToast + "");
            }
        }
        // convertGroups iterates groupInfos directly, so this step expects the reply to carry a
        // non-null list.
        convertGroups(response.groupInfos);
        getInstance().updateMyPosition(groups);
        // presenter is null after release(), so the view is only updated while it is set.
        if (presenter != null) {
            presenter.updateGroups(groups);
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    private void handleSittingError(NetError error, final LoadCallback<OptionalSitting> callback) {
        // Unlike a group info failure, a seat failure shows the error message as a toast before
        // onFinish.
        ToastUtil.showToast(error.getErrorCode().getMessage());
        GroupFragment.logger11.e("GroupModel ", " commitSite error [  " + Log.getStackTraceString(error) + " ]");
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Locking has the only retry logic in the model: a SaaS failure may be retried once, and after
     * that it is reported as success so the user is not blocked.
     */
    public void lockSite(final LoadCallback<LockSite> callback) {
        if (!initialized) {
            if (AppContextHolder.isDebug()) {
                throw new RuntimeException("please call init");
            } else {
                GroupFragment.logger11.e("GroupModel ", " requestGroupInfo please call init");
                return;
            }
        }

        final LiveBaseActivity activity = activityRef.get();
        if (activity == null) {
            GroupFragment.logger11.e("GroupModel ", " commitSite activity is null");
            return;
        }

        if (callback != null) {
            callback.onStart();
        }
        if (RoomData.isSaasType(courseId, lessonId)) {
            // A missing TeachingInit ends the lock through dataFatalError with no retry, and the
            // callback receives no further call after onStart.
            TeachingInit teachingInit = InitCache.getInstance().getTeachingInit(courseId, lessonId);
            if (teachingInit == null) {
                DataAdaptUtil.dataFatalError(activity);
                return;
            }
            final Gson gson = JsonUtil.getGson();
            // The policy condition is written negated here but matches the other SaaS requests:
            // policy JSON only for non-Nm rooms.
            final O000OOOo request = LiveRequestSender.send(activity, Group_lock.Input.buildInput(lessonId, courseId,
                    teachingInit.roomInfo.liveRoomId, teachingInit.roomInfo.roomMode,
                    !RoomData.isNm(courseId, lessonId) ? gson.toJson(teachingInit.policy) : ""), new NetRequest.ResponseListener<Group_lock>() {
                @Override
                public void onResponse(Group_lock group_lock) {
                    handleGroupLock(group_lock);
                }

                private void handleGroupLock(Group_lock input) {
                    // Any non-null Group_lock counts as success and is passed on as a freshly
                    // built empty LockSite; a null reply goes to the retry logic with no error
                    // attached.
                    if (input != null) {
                        handleLockSiteResponse(new LockSite(), callback);
                        if (RoomData.isMixRoom(courseId, lessonId)) {
                            EnterRoomStatistics.logEvent(EnterRoomStatistics.LOCK, courseId, lessonId,
                                    "isSuccess", "1", "host", RoomHostUtil.getHost(lockTraceId));
                        } else {
                            RoomStatEvent.logEvent(RoomStatEvent.LOCK, courseId, lessonId,
                                    "isSuccess", "1", "host", RoomHostUtil.getHost(lockTraceId));
                        }
                    } else {
                        shouldRetryLock(callback, null);
                    }
                }
            }, new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    // Errors that RetryErrorFilter marks retryable end the attempt at once with a
                    // toast and onFinish; every other error goes to shouldRetryLock.
                    if (RetryErrorFilter.isRetryable(error.getErrorCode())) {
                        handleLockSiteError(error, callback);
                        if (RoomData.isMixRoom(courseId, lessonId)) {
                            EnterRoomStatistics.logEvent(EnterRoomStatistics.LOCK, courseId, lessonId,
                                    "isSuccess", "0", "host", RoomHostUtil.getHost(lockTraceId),
                                    "errorNo", error.getErrorCode().getCode() + "", "error", error.getErrorCode().getMessage());
                        } else {
                            RoomStatEvent.logEvent(RoomStatEvent.LOCK, courseId, lessonId,
                                    "isSuccess", "0", "host", RoomHostUtil.getHost(lockTraceId),
                                    "errorNo", error.getErrorCode().getCode() + "", "error", error.getErrorCode().getMessage());
                        }
                    } else {
                        // The failure stat is logged only when shouldRetryLock has scheduled a
                        // retry and returned false; when it gives up, it records the
                        // skipGroupingShown event instead.
                        if (!shouldRetryLock(callback, error)) {
                            if (RoomData.isMixRoom(courseId, lessonId)) {
                                EnterRoomStatistics.logEvent(EnterRoomStatistics.LOCK, courseId, lessonId,
                                        "isSuccess", "0", "host", RoomHostUtil.getHost(lockTraceId),
                                        "errorNo", error.getErrorCode().getCode() + "", "error", error.getErrorCode().getMessage());
                            } else {
                                RoomStatEvent.logEvent(RoomStatEvent.LOCK, courseId, lessonId,
                                        "isSuccess", "0", "host", RoomHostUtil.getHost(lockTraceId),
                                        "errorNo", error.getErrorCode().getCode() + "", "error", error.getErrorCode().getMessage());
                            }
                        }
                    }

                }
            });
            if (request != null) {
                // Each retry issues a new request, so the id is overwritten and later stats use
                // the newest id.
                lockTraceId = request.O000000o();
            }
        } else {
            // The legacy lock passes courseId before lessonId, unlike the other inputs, and it
            // never retries: errors go straight to the toast-and-finish path.
            LiveRequestSender.send(activity, LockSite.Input.buildInput("" + courseId, "" + lessonId), new NetRequest.ResponseListener<LockSite>() {
                        @Override
                        public void onResponse(LockSite response) {
                            handleLockSite(response);
                        }

                        private void handleLockSite(final LockSite response) {
                            handleLockSiteResponse(response, callback);
                        }
                    }, new NetRequest.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            handleLockSiteError(error, callback);
                        }
                    }
            );
        }
    }

    /**
     * Returns true when it gave up and reported success, false when it scheduled a retry. Example:
     * with retryCount 0 the first failure bumps it to 1 and calls lockSite again; if that attempt
     * fails as well, retryCount is 1, so the callback gets onSuccess with LockSite(true).
     */
    private boolean shouldRetryLock(LoadCallback<LockSite> callback, NetError error) {
        if (retryCount >= 1) {
            handleLockSiteResponse(new LockSite(true), callback);
            // extra is the error code's text, or stays empty when the failure was a null reply.
            String errMsg = "";
            if (error != null) {
                errMsg = error.getErrorCode().toString();
            }
            EventTracker2.track(LiveStatEvents.skipGroupingShown, new String[]{
                    "courseID", courseId + "",
                    "lessonID", lessonId + "",
                    "pageUrl", "/liveui/student/group/lock",
                    "extra", errMsg
            });
            return true;
        } else {
            retryLock(callback);
        }
        return false;
    }

    private void retryLock(final LoadCallback<LockSite> callback) {
        // retryCount is reset only by init(). After one retry in a session, every later lock
        // failure goes straight to the reported-success path.
        retryCount++;
        GroupFragment.logger11.e("GroupModel ", " 进教室优化 如果失败做一次重试，重试也失败，也提示成功 ");
        // If the activity has been collected, nothing is posted and the callback gets no further
        // call, but retryCount still counts the attempt.
        final LiveBaseActivity activity = activityRef.get();
        if (activity != null) {
            // The retry goes through the full lockSite entry again, so initialized and the
            // activity are re-checked and the callback receives a second onStart.
            activity.postDelayedToHandler(new Runnable() {
                @Override
                public void run() {
                    lockSite(callback);
                }
            }, 200);
        }
    }

    /**
     * Success and the give-up path both land here; only a null response turns into onFinish.
     */
    private void handleLockSiteResponse(LockSite response, final LoadCallback<LockSite> callback) {
        if (response == null) {
            GroupFragment.logger11.e("GroupModel ", " commitSite response is null");
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    private void handleLockSiteError(NetError error, final LoadCallback<LockSite> callback) {

        // Shows the error message and then finishes; this is used for retryable SaaS errors and
        // for every legacy failure.
        ToastUtil.showToast(error.getErrorCode().getMessage());
        GroupFragment.logger11.e("GroupModel ", " commitSite error [  " + Log.getStackTraceString(error) + " ]");
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * 把后台的数据模型，转换成前台的数据模型
     *
     * @param groupDivide
     */
    private void convertGroupData(GroupDivide groupDivide) {
        // A null reply, a null list or an empty list all leave the existing groups untouched.
        if (groupDivide != null && groupDivide.groupInfos != null && !groupDivide.groupInfos.isEmpty()) {
            convertGroups(groupDivide.groupInfos);
        } else {
            GroupFragment.logger11.e("GroupModel ", " convertGroupData groupDivide is null");
        }
    }

    /**
     * 把后台的数据模型转换成前端的数据模型
     *
     * @param groupInfosItems3
     * @return
     */
    public List<GroupInfo> convertGroups(List<GroupDivide.GroupInfosItem> groupInfosItems3) {
        // groups is null only after release; it is recreated so a reply arriving after release can
        // still be converted.
        if (groups == null) {
            groups = new ArrayList<GroupInfo>();
        }
        // Refilled in place, so any holder of the list from getGroups sees the new contents.
        groups.clear();
        GroupInfo groupInfo;
        for (GroupDivide.GroupInfosItem groupInfosItem3 : groupInfosItems3) {
            groupInfo = new GroupInfo();
            groupInfo.groupId = groupInfosItem3.groupId;
            groupInfo.groupName = groupInfosItem3.groupName;
            groupInfo.groupPos = groupInfosItem3.groupPos;
            groupInfo.groupIcon = groupInfosItem3.groupIcon;
            // convertMembers also sets isChecked on groupInfo, so this call updates the group as
            // well as building its member list.
            groupInfo.members = convertMembers(groupInfo.groupId, groupInfo, groupInfosItem3.members);
            groups.add(groupInfo);
        }
        return groups;
    }

    /**
     * 在有自己的组号和自己的位置
     *
     * @param groupInfos
     */
    public void updateMyPosition(List<GroupInfo> groupInfos) {
        // An empty or null list leaves the stored position unchanged, and so does a list in which
        // the uid is absent.
        if (groupInfos == null || groupInfos.isEmpty()) {
            return;
        }
        for (GroupInfo info : groupInfos) {
            // break leaves only the inner loop, so the scan goes on through later groups and the
            // last group holding the uid wins.
            for (GroupUserInfo info1 : info.members) {
                if (info1.uid == LiveContext.getInstance().getUid()) {
                    myPosition = info1.pos;
                    myGroupId = info.groupId;
                    GroupFragment.logger11.e("GroupModel ", " updateMyPosition [ myPosition " + myPosition + " ] [ myGroupId " + myGroupId + " ] ");
                    break;
                }
            }
        }
    }

    /**
     * true 是新的数据，false 不是新数据
     *
     * @param groupInfos
     * @return
     */
    public boolean isNewData(List<GroupInfo> groupInfos) {
        // Returns true when no position is stored yet, and otherwise true only if the user's first
        // entry matches it. Example: stored seat 3 in group 7, and the list has the uid at seat 3
        // in group 7, so true; at seat 5, false; with the uid absent, false.
        if (groupInfos == null || groupInfos.isEmpty()) {
            return false;
        }
        GroupFragment.logger11.e("GroupModel ", " isNewData [ myPosition " + myPosition + " ] [ myGroupId " + myGroupId + " ] ");
        // Either value still -1, as after release or before the first reply, counts as new data.
        if (myPosition < 0 || myGroupId < 0) {
            GroupFragment.logger11.e("GroupModel ", " convertGroupData groupDivide is null");
            return true;
        }
        // 以第一次找到的自己的位置为准
        for (GroupInfo info : groupInfos) {
            for (GroupUserInfo info1 : info.members) {
                if (info1.uid == LiveContext.getInstance().getUid()) {
                    return info1.pos == myPosition && info.groupId == myGroupId;
                }
            }
        }
        return false;
    }

    /**
     * 把后台的数据模型转换成前端的数据模型
     *
     * @param members
     * @return
     */
    private List<GroupUserInfo> convertMembers(long groupId, GroupInfo groupInfo, List<GroupDivide.GroupInfosItem.MembersItem> members) {
        // Always returns a non-null list, which findMember relies on when it calls isEmpty on
        // members.
        List<GroupUserInfo> membersItems = new ArrayList<GroupUserInfo>();
        if (members == null || members.isEmpty()) {
            return membersItems;
        }
        GroupUserInfo groupUserInfo;
        // isChecked is reset only when there are members; for an empty group it keeps the value a
        // new GroupInfo starts with.
        groupInfo.isChecked = false;
        for (GroupDivide.GroupInfosItem.MembersItem member : members) {
            // The constructor arguments follow the order groupId, name, uid, avatar, pos, which
            // matches the placeholder built in findMember.
            groupUserInfo = new GroupUserInfo(groupId, member.uname, member.uid, member.avatar, member.pos);
            if (groupUserInfo.uid == LiveContext.getInstance().getUid()) {
                groupInfo.isChecked = true;
            }
            membersItems.add(groupUserInfo);
        }
        return membersItems;
    }

    /**
     * Never returns null: when the uid is absent or groups is null or empty, it returns a
     * placeholder with groupId -1, uid 0 and pos -1.
     */
    public GroupUserInfo findMember(long uid) {
        GroupUserInfo member = null;
        if (groups != null && !groups.isEmpty()) {
            List<GroupUserInfo> membersItems;
            for (GroupInfo groupsItem : groups) {
                membersItems = groupsItem.members;
                if (membersItems.isEmpty()) {
                    continue;
                }
                for (GroupUserInfo membersItem : membersItems) {
                    // break exits only the member loop, so a uid listed in several groups resolves
                    // to its entry in the last one.
                    if (membersItem.uid == uid) {
                        member = membersItem;
                        break;
                    }
                }
            }
        }
        if (member == null) {
            member = new GroupUserInfo(-1, "", 0, "", -1);
        }
        return member;
    }

    /** The member entry of uid, which carries its group ({@link #findMember}). */
    public GroupUserInfo findGroup(long uid) {
        return findMember(uid);
    }

    public List<GroupInfo> getGroups() {
        return groups;
    }

    /**
     * retryCount is left as it is, and requests return early until init runs again.
     */
    public void release() {
        GroupFragment.logger11.e("GroupModel ", " release ");
        initialized = false;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (groups != null) {
            groups.clear();
            groups = null;
        }
        myGroupId = -1;
        myPosition = -1;
        presenter = null;
    }

}
