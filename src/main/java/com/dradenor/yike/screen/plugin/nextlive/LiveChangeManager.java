/*
 * Moves the live room in the given activity to another course and lesson without leaving the
 * screen. changeLive waits randomDelay milliseconds on the main thread, then runs three loaders in
 * turn (RoomLoader, InitLoader, InitRoomLoader). Each success starts the next stage, and each
 * error goes to onChangeError. The last stage reads the step, init and init-room caches for
 * courseId and lessonId and calls activity.switchRoom. The shared cancelled flag is checked as
 * stages begin, so cancel(), also wired to the overlay tap, stops the chain before the switch, and
 * release() cancels and drops every reference.
 */
package com.dradenor.yike.screen.plugin.nextlive;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.config.LiveConfigManager;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.data.loader.InitLoader;
import com.baidu.homework.livecommon.baseroom.data.loader.InitRoomLoader;
import com.baidu.homework.livecommon.baseroom.data.loader.RoomLoader;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterStatistics;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.api.spark.ISparkSwitch;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.screen.LiveRoomActivity;

public class LiveChangeManager {
    /**
     * When this static field holds a redirect that reports a call as supported, each guarded
     * method below returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so the delayed loadRoom always starts on the UI thread; release()
     * sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between changeLive and the first loader; with 0 the load still waits
     * for the next pass of the main loop.
     */
    private int randomDelay;
    private LiveRoomActivity activity;
    private long courseId;
    private long lessonId;
    /**
     * Read at the start of loadRoom, loadInit, onChangeError and enterNextRoom; only changeLive
     * sets it back to false.
     */
    private boolean cancelled; // 已取消
    private DataCallback dataCallback;
    private NextLiveOverlay overlay;

    /**
     * StepManager is initialised for the target lesson once, here, not on every changeLive;
     * progress alone decides whether an overlay exists to show loading, error and success.
     */
    public LiveChangeManager(LiveRoomActivity activity, long courseId, long lessonId, int randomDelay, boolean progress) {
        this.randomDelay = randomDelay;
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // 初始化
        StepManager.getInstance().init(courseId, lessonId,
                null, false, true, "LiveChange", 0, "");
        if (progress) {
            overlay = new NextLiveOverlay(activity);
            // A tap only sets the cancelled state; it neither hides the overlay nor stops a loader
            // request already sent.
            overlay.setClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51811, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    cancel();
                }
            });
        }
    }

    public void changeLive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resetting the flag and dropping queued callbacks first makes repeated calls restart the
        // wait instead of stacking loads: with randomDelay 3000, calls at 0 s and 1 s give a
        // single loadRoom at 4 s.
        cancelled = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LiveRoomActivity.logger.e("LiveChange ", "changeLive：courseId = " + courseId + ", lessonId = " + lessonId + ", randomDelay " + randomDelay);

        // The callback, if present, is told the previous attempt is over before a new one begins.
        if (dataCallback != null) {
            dataCallback.onFinish();
        }
        if (overlay != null) {
            overlay.showLoading();
        }
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51812, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                loadRoom();
            }
        }, randomDelay);
    }

    public void switchLesson() {
        changeLive();
    }

    /**
     * Removes a queued loadRoom; loaders already running still call back, but their results stop
     * at the next cancelled check, so switchRoom is not reached.
     */
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelled = true;
    }

    private void loadRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Covers a cancel that lands after the runnable has already been taken off the queue.
        if (cancelled) {
            return;
        }
        // 是新班
        RoomStatEvent.report(RoomStatEvent.EVENT_ENTER_START, courseId, lessonId, "isNew", "1");
        // 标记进入时间
        StepInfo info = StepInfoCache.getInstance().getValue(courseId, lessonId);
        if (info != null) {
            info.setEnterRoomTimestamp(TimeUtil.getCurrentTime());
        }
        LiveRoomActivity.logger.e("LiveChange ", "开始进入：info = " + info);

        // 更新日志的lessonId
        Arc.logUpdateLessonID(lessonId == 0 ? "233" : String.valueOf(lessonId));
        // 准备开始换班
        LiveConfigManager.getInstance().prepare(null);
        // The room data delivered here is not read; success only moves the chain on to loadInit,
        // and onFinish does nothing.
        new RoomLoader(activity, courseId, lessonId, new DataCallback() {
            @Override public void onResult(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 51813, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadInit();
            }

            @Override public void onError(String errMsg, NetError error) {
                if (PatchProxy.proxy(new Object[]{errMsg, error}, this, changeQuickRedirect, false, 51814, new Class[]{String.class, NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                onChangeError(errMsg);

            }

            @Override public void onFinish() {

            }
        }).load();
    }

    private void loadInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }
        // onInitResult takes its init data from InitCache rather than from the delivered object,
        // so a missing cache entry ends in the retry error.
        new InitLoader(activity, courseId, lessonId, 0, "", new DataCallback() {
            @Override public void onResult(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 51817, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onInitResult((TeachingInit) data);
            }

            @Override public void onError(String errMsg, NetError error) {
                if (PatchProxy.proxy(new Object[]{errMsg, error}, this, changeQuickRedirect, false, 51816, new Class[]{String.class, NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                onChangeError(errMsg);

            }

            public void onInitResult(TeachingInit data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 51815, new Class[]{TeachingInit.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 从缓存里面取init数据
                TeachingInit init = InitCache.getInstance().getValue(courseId, lessonId);
                // The cached init is handed to InitRoomLoader; its success leads to enterNextRoom,
                // which does the final cancelled check.
                if (init != null) {
                    new InitRoomLoader(activity, courseId, lessonId, new DataCallback() {
                        @Override public void onResult(Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 51820, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            onInitRoomResult((TeachingInitroom) data);
                        }

                        @Override public void onError(String errMsg, NetError error) {
                            if (PatchProxy.proxy(new Object[]{errMsg, error}, this, changeQuickRedirect, false, 51819, new Class[]{String.class, NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            onChangeError(errMsg);

                        }

                        public void onInitRoomResult(TeachingInitroom data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 51818, new Class[]{TeachingInitroom.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            enterNextRoom();
                        }
                    }).load(init);
                } else {
                    onChangeError("数据异常，请重试");
                }
            }
        }).load();
    }

    /**
     * Errors after a cancel are silent; the flag stays as it is, and a retry has to come through
     * changeLive.
     */
    private void onChangeError(String errMsg) {
        if (PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 51804, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }
        if (dataCallback != null) {
            dataCallback.onError(errMsg, null);
        }
        if (overlay != null) {
            overlay.showError();
        }
    }

    /**
     * Needs all three cache entries for the same course and lesson; if any is null, the retry
     * error is shown instead of switching.
     */
    private void enterNextRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }
        StepInfo info = StepInfoCache.getInstance().getValue(courseId, lessonId);
        TeachingInit initInfo = InitCache.getInstance().getValue(courseId, lessonId);
        TeachingInitroom roomInit = InitRoomCache.getInstance().getValue(courseId, lessonId);

        if (info != null && initInfo != null && roomInit != null) {
            // 收到了所有的数据，可以开始进入了
            // 如果命中切课升级，直接返回
            try {
                // When the switch service says an upgrade applies, code 3 is reported and the
                // method stops without notifying the callback or the overlay; any exception here
                // is only printed, and the switch goes ahead.
                ISparkSwitch spark = ComponentProvider.getService(ISparkSwitch.class);
                if (spark.shouldUpgrade("enterClass", info.getFrom())) {
                    EnterStatistics.report(courseId, lessonId, 3, "命中升级");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RoomStatEvent.report(RoomStatEvent.EVENT_DATA_READY, courseId, lessonId);

            // 使用切换房间的方法，转去下一节课
            SwitchBean bean = new SwitchBean();
            // The target room id comes from the init data's roomInfo.
            bean.toLiveRoomId = initInfo.roomInfo.liveRoomId;

            activity.switchRoom(courseId, lessonId, bean);
            // 换班完成，调用完成回调
            if (dataCallback != null) {
                dataCallback.onResult(null);
            }
            if (overlay != null) {
                overlay.showSuccess();
            }
        } else {
            onChangeError("数据异常，请重试");
        }
    }

    /**
     * cancel() runs first because it needs the handler to remove a queued load; nulling the
     * handler beforehand would let that load still fire.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cancel();
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
        activity = null;
        handler = null;
        dataCallback = null;
    }
}
