/*
 * Enters a live classroom by requesting the room's init data for the lesson and course, converting
 * it, merging in the cached signal-restore state and handing it to PageFlowManager for the next
 * page. The constructor captures the activity, params and LoadCallback. startEntryLiveRoom reports
 * onStart and resolves asynchronously in its DataCallback. Request errors, conversion failures and
 * a missing signal record all end in handleEnterError.
 */
package com.dradenor.yike.mvp.resourcedown.live;

import android.text.TextUtils;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.net.model.v1.PageRecovery;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.config.LiveConfigManager;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.PageFlowManager;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.resourcedown.path.LoadCallback;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;

/**
 * 进入直播教室：请求教室数据并跳转到下一页面
 */
public class LiveEnterRoomChecker {

    private Init roomInfo;
    private LiveBaseActivity activity;

    private LoadCallback listener;
    private LiveRoomEntryParams enterData;
    public final static Logger logger = new Logger("entry_room", true);

    /**
     * Reads the activity from data, so data must be non-null here; the null check in
     * startEntryLiveRoom matters only after release.
     */
    public LiveEnterRoomChecker(LiveRoomEntryParams data, LoadCallback downLoadCallback) {
        this.activity = data.activity ;
        this.enterData = data;
        this.listener = downLoadCallback;
    }

    public void startEntryLiveRoom() {
        if (enterData == null) {
            logger.e("LiveEnterRoomCheck ", " startEntryLiveRoom data is null");
            return;
        }

        logger.e("LiveEnterRoomCheck ", " startEntryLiveRoom lessonId [ "+enterData.courseId+" ] courseId [ "+enterData.lessonId+" ]");

        if (listener != null) {
            listener.onStart();
        }

        LiveConfigManager.getInstance().loadConfig(null);

        // The callback argument is ignored; the room data is read back by converting with the same
        // lesson and course ids.
        DataAdaptUtil.requestInitRoom(this.activity, enterData.lessonId, enterData.courseId, new DataCallback() {
            @Override
            public void onResult(Object o) {
                roomInfo = null;
                // A conversion exception leaves roomInfo null, which is then reported through
                // onError like a request failure.
                try {
                    roomInfo = DataAdaptUtil.transFormHxRoomData(enterData.lessonId, enterData.courseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DataAdaptUtil.L.e("room", "教室信息转换：",  JsonUtil.getGson().toJson(roomInfo));
                if (roomInfo == null) {
                    onError("请求失败，请退出重试", null);
                } else {
                    // onSuccess fires before the signal record is checked, so a listener can get
                    // onSuccess and then onFinish.
                    if(listener!=null) {
                        listener.onSuccess(roomInfo);
                    }
                    Signalrestore restore = SignalCache.getInstance().getValue(enterData.lessonId, enterData.courseId);
                    if(restore==null){
                        handleEnterError("请求失败，请退出重试");
                    }else {
                        // Talk permission and stream switch come from the restore record and
                        // overwrite the converted values before navigation.
                        roomInfo.cantalk = restore.featureStatus.canTalk;
                        roomInfo.streamType = restore.featureStatus.streamSwitch;
                        // Gson round-trips Signalrestore into PageRecovery, so only fields with
                        // matching names carry over; the cached copy is for the next page to take.
                        String json = JsonUtil.getGson().toJson(restore);
                        PageRecovery pageRecovery = JsonUtil.getGson().fromJson(json, PageRecovery.class);
                        PageRecoveryCache.cache(pageRecovery);
                        PageFlowManager.getInstance()
                                .goNextFromDownload(activity, enterData, roomInfo);
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String error, NetError netError) {
                logger.e("LiveEnterRoomCheck ", "LessonEnter 失败  error [ " + error + "]");
                handleEnterError(error);
            }
        });
    }

    /**
     * The exact message 试听已结束 skips onFinish and the debug log and finishes the activity; any
     * other message calls onFinish and is logged for debugging.
     */
    private void handleEnterError(String error) {
        if (listener!=null){
            if (!TextUtils.equals(error, "试听已结束")){
                listener.onFinish();
            }

        }
        if(!TextUtils.equals(error, "试听已结束")) {
            DebugLog.debug(error);
        }else{
            activity.finish();
        }
        logger.e("LiveEnterRoomCheck ", "LessonEnter 失败:" + error);
    }

    /**
     * Keeps the listener; a later startEntryLiveRoom returns at its null check.
     */
    public void release() {
        this.activity = null;
        this.enterData = null;
    }

}
