package com.baidu.homework.livecommon.baseroom.flow;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;

import java.lang.ref.WeakReference;

/**
 * Runs a student's way into a lesson's room: {@link #init} records the entry ({@link StepInfo}),
 * {@link #startStep} loads the room's entry data and then hands over to the pages before the room
 * (permissions, download, sign-in, grouping) and the room itself.
 */
public final class StepManager {
    /** Set once a live room has been entered in this process. */
    public static boolean hasEnterRoom;

    private static final StepManager INSTANCE = new StepManager();

    private StepInfo stepInfo;
    private String routerPath = "";
    private boolean fromSwitch;

    private StepManager() {
    }

    public static StepManager getInstance() {
        return INSTANCE;
    }

    public void init(long courseId, long lessonId, SwitchBean switchBean,
                     boolean isReEnter, boolean isFirst, String from, int guestMode, String pangtingSign) {
        stepInfo = new StepInfo(courseId, lessonId, switchBean, isReEnter, isFirst, from, guestMode, pangtingSign);
        stepInfo.storeInfoOnly();
        fromSwitch = false;
        routerPath = "";
    }

    /** As {@link #init(long, long, SwitchBean, boolean, boolean, String, int, String)}, for an entry after a room switch. */
    public void init(long courseId, long lessonId, SwitchBean switchBean,
                     boolean isReEnter, boolean isFirst, String from, int guestMode, String pangtingSign, boolean fromSwitch) {
        init(courseId, lessonId, switchBean, isReEnter, isFirst, from, guestMode, pangtingSign);
        this.fromSwitch = fromSwitch;
    }

    /** As above, for an entry restored from the route it was opened with. */
    public void init(long courseId, long lessonId, SwitchBean switchBean,
                     boolean isReEnter, boolean isFirst, String from, int guestMode, String pangtingSign, String routerPath) {
        init(courseId, lessonId, switchBean, isReEnter, isFirst, from, guestMode, pangtingSign);
        if (routerPath != null) {
            this.routerPath = routerPath;
            stepInfo.setAppRouter(routerPath);
        }
    }

    public StepInfo getStepInfo() {
        return stepInfo;
    }

    /** Loads the room's entry data, then dispatches the pages of the entry from the given page. */
    public void startStep(final WeakReference<? extends Activity> pageRef) {
        final StepInfo info = stepInfo;
        if (info == null) {
            EnterRoomStatistics.logError("startStep before init");
            return;
        }
        EnterRoomStatistics.log("startStep " + info + (fromSwitch ? " after switch" : ""));
        @SuppressWarnings("unchecked")
        WeakReference<Activity> ref = (WeakReference<Activity>) pageRef;
        EnterRoomFlow.requestEnter(info, ref, new DataCallback<EnterRoomEnter>() {
            @Override
            public void onResult(EnterRoomEnter result) {
                Activity page = pageRef == null ? null : pageRef.get();
                if (page == null || page.isFinishing()) {
                    EnterRoomStatistics.logSkip("entry page closed before the room data came");
                    return;
                }
                // a three-screen lesson's room is opened by the mixed entry's download page
                if (RoomData.isMixScreen(info.getCourseId(), info.getLessonId())) {
                    info.setMixRoom(true);
                }
                MixRoomPageDispatcher.getInstance().dispatchPage(page, info.getCourseId(), info.getLessonId(),
                        info.getFrom() == null ? "" : info.getFrom());
            }

            @Override
            public void onError(String message, NetError error) {
                EnterRoomStatistics.logError("enter room data failed: " + message);
                ToastUtil.showToast("进入教室失败，请稍后重试");
            }
        });
    }

    /** Ends the entry log of the current room, with why. */
    public static void endLogRecord(String reason) {
        StepInfo info = INSTANCE.stepInfo;
        EnterRoomStatistics.log("entry log end: " + reason + (info == null ? "" : " " + info.getTraceId()));
    }
}
