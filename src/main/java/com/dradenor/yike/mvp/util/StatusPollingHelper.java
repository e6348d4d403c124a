/*
 * Polls the server for lesson and participant status and pushes the results into the host's
 * UserStatusManager. requestStatus sends either the SaaS statusloop request or the legacy one,
 * depending on the static room type. It then asks a branch-status controller for updates and, when
 * the cached signal has the only-see-teacher chat switch on, refreshes that state too. The host is
 * held through a WeakReference and re-checked at each step, so a finished activity can be
 * collected. Instances register on the event bus in the constructor and must call release to
 * unregister.
 */
package com.dradenor.yike.mvp.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Statusloop;
import com.baidu.homework.common.net.model.v1.StatusloopNew;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.mix.service.chat.container.OnlySeeTeacherLoader;
import com.dradenor.yike.mvp.plugin.plugin.branch.BranchStatusController;

import java.lang.ref.WeakReference;

public class StatusPollingHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private boolean polling = false;
    /**
     * Static and created lazily on the first request, so every host reuses one controller.
     */
    private static BranchStatusController statusPlugin;
    private static OnlySeeTeacherLoader chatOnlyService;
    /**
     * Static although the constructor sets it, so the most recently constructed helper decides
     * which request format every later requestStatus call uses.
     */
    private static int roomType;
    private static final String TAG = "O000OOo";
    private static int pollInterval = 60000;

    /**
     * Clears the activity reference and unregisters, so the event bus no longer delivers
     * RefreshEvent to this helper.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError(TAG, "定时器release....");
        polling = false;
        activity = null;
        EventBusUtil.unregister(this);
    }

    /**
     * Registering here means each constructed helper receives RefreshEvent until release is
     * called.
     */
    public StatusPollingHelper(Activity activity, int roomType){
        this.activity = activity;
        this.roomType = roomType;
        EventBusUtil.register(this);
    }

    /**
     * Runs on the main thread for each posted RefreshEvent and only logs that it arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFromEventbus(RefreshEvent event){
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 50558, new Class[]{RefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError(TAG, "课程状态检查类收到回调");
    }

    public static void requestStatus(final WeakReference reference) {
        if (PatchProxy.proxy(new Object[]{reference}, null, changeQuickRedirect, true, 50560, new Class[]{WeakReference.class}, Void.TYPE).isSupported) {
            return;
        }
        // get returns null once the host has been collected, which routes the call to the else
        // branch and sends no request.
        MvpHost host = (MvpHost) reference.get();
        MvpData mvpData = host != null ? host.getMvpData() : null;
        if (host != null && mvpData != null) {
            if (RoomData.isSaasType(roomType)) {
                // NM lessons send an empty policy string; other lessons serialize mvpData.policy
                // to JSON.
                StatusloopNew.Input input = StatusloopNew.Input.buildInput(mvpData.courseId, mvpData.lessonId, mvpData.groupId, mvpData.liveRoomId, mvpData.roomMode, !RoomData.isNm(mvpData.courseId, mvpData.lessonId) ? JsonUtil.getInstance().toJson(mvpData.policy) : "");
                LiveRequestSender.send(host.getActivity(),input, new NetRequest.ResponseListener<StatusloopNew>() {
                    @Override
                    public void onResponse(StatusloopNew statusloop) {
                        if (PatchProxy.proxy(new Object[]{statusloop}, this, changeQuickRedirect, false, 50565, new Class[]{StatusloopNew.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtil.logError(TAG, "请求成功");
                        // The same weak reference is passed along, so the host is re-checked when
                        // the response arrives instead of being held strongly by the callback.
                        applyStatusloopNew(statusloop, reference);
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 50567, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Failures are only logged; this method does not retry.
                        LogUtil.logError(TAG, "请求出错，e = " + error.toString());
                    }
                });
            } else {
                Statusloop.Input input = Statusloop.Input.buildInput("" + mvpData.lessonId, "" + mvpData.groupId);
                LiveRequestSender.send(host.getActivity(), input, new NetRequest.ResponseListener<Statusloop>() {
                    @Override
                    public void onResponse(Statusloop statusloop) {
                        if (PatchProxy.proxy(new Object[]{statusloop}, this, changeQuickRedirect, false, 50568, new Class[]{Statusloop.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtil.logError(TAG, "请求成功");
                        applyStatusloop(statusloop, reference);
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 50570, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtil.logError(TAG, "请求出错，e = " + error.toString());
                    }
                });
            }

            // Branch status is fetched on every call, whichever request was sent above.
            if(statusPlugin == null){
                statusPlugin = new BranchStatusController();
            }
            try {
                if (mvpData != null && statusPlugin != null) {
                    // The host is cast to Context; a host that is not one throws
                    // ClassCastException, which the catch turns into a log line.
                    statusPlugin.fetchBranchStatus((Context) host, mvpData.courseId, mvpData.lessonId, mvpData.liveRoomId);
                }
            } catch (Exception e){
                LogUtil.logError(TAG, "requestStatus exception");
            }

            try {
                Signalrestore signal = (Signalrestore) SignalCache.getInstance().getValue(mvpData.courseId, mvpData.lessonId);
                Signalrestore.FeatureStatus.ChatOnlySeeTeacher chatOnlyStatus = signal.featureStatus.chatOnlySeeTeacher;
                // switchVal 1 enables the chat-only refresh; a null signal or featureStatus throws
                // NullPointerException, and the catch absorbs it.
                if (chatOnlyStatus != null && chatOnlyStatus.switchVal == 1) {
                    if (chatOnlyService == null) {
                        chatOnlyService = new OnlySeeTeacherLoader();
                    }
                    chatOnlyService.requestStatus((Context) host, mvpData.courseId, mvpData.lessonId, mvpData.liveRoomId);
                }
            } catch (Exception e) {
                // 信令缓存缺失时忽略
            }
        } else {
            LogUtil.logError(TAG, "无上下文，停止轮询");
        }
    }

    private static void applyStatusloop(Statusloop statusloop, WeakReference reference) {
        if (PatchProxy.proxy(new Object[]{statusloop, reference}, null, changeQuickRedirect, true, 50561, new Class[]{Statusloop.class, WeakReference.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host is read again because the activity may have gone away while the request was in
        // flight.
        MvpHost host = (MvpHost) reference.get();
        if (host != null &&  host.getMvpData() != null && host.getMvpData().mUserStatusManager != null) {
            UserStatusManager userStatusManager = host.getMvpData().mUserStatusManager;
            if(userStatusManager != null){
                // Each user's online and stream state is updated before the overall lesson status
                // is set.
                for(Statusloop.UserListItem item : statusloop.userList){
                    userStatusManager.updateUserInfo(item.uid, item.onlineStatus, item.streamStatus);
                }
                userStatusManager.updateLessonStatus(statusloop.status);
            }
        } else {
            LogUtil.logError(TAG, "无上下文，停止更新");
        }
    }

    private static void applyStatusloopNew(StatusloopNew statusloop, WeakReference reference) {
        if (PatchProxy.proxy(new Object[]{statusloop, reference}, null, changeQuickRedirect, true, 50562, new Class[]{StatusloopNew.class, WeakReference.class}, Void.TYPE).isSupported) {
            return;
        }
        MvpHost host = (MvpHost) reference.get();
        if (host != null &&  host.getMvpData() != null && host.getMvpData().mUserStatusManager != null) {
            UserStatusManager userStatusManager = host.getMvpData().mUserStatusManager;
            if(userStatusManager != null){
                for(StatusloopNew.UserListItem item : statusloop.userList){
                    // The SaaS response also carries audio and video status per user, hence the
                    // five-argument update.
                    userStatusManager.updateUserInfo(item.uid, item.onlineStatus, item.streamStatus, item.audioStatus, item.videoStatus);
                }
                userStatusManager.updateLessonStatus(statusloop.status);
            }
        } else {
            LogUtil.logError(TAG, "无上下文，停止更新");
        }
    }
}
