/*
 * Keeps the screen plugin in step with the lesson status the server reports. requestLessonStatus
 * sends one syncstatus request for the course and lesson. On success it takes the server's poll
 * period and passes the timestamp and status to updateLessonStatus. That method forwards a status
 * to the plugin only when the timestamp is newer than the last accepted one, and then only if the
 * status changed or the status is 1 while the plugin is not live playing. Failures are reported
 * and logged and leave the state as it was.
 */
package com.dradenor.yike.screen.plugin.video.model;

import android.util.Log;

import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.net.model.v1.syncstatus;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;

public class LessonStatusModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long courseId;
    private long lessonId;
    private ScreenVideoPlayerPlugin plugin;
    private LiveBaseActivity activity;

    /**
     * Timestamp of the last accepted status; starting at -1 lets the first status with a timestamp
     * of 0 or more through.
     */
    private long lastStatusTime = -1;
    /**
     * Poll period in milliseconds; it stays 60000 until a response sets it from rotationTime.
     */
    private int pollInterval = 1000 * 60;

    public LessonStatusModel(LiveBaseActivity activity, long courseId, long lessonId, ScreenVideoPlayerPlugin plugin) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.plugin = plugin;
        // The plugin receives a status of -1 with no URL before any response has arrived.
        plugin.onLessonStatusUpdated(-1, null);
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public void requestLessonStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "lives 开始短连接同步课程状态... ... ");
            // The send time is kept for the failure report, which receives it together with the
            // request input and the error.
            final long currentTime = TimeUtil.currentTime();
            final InputBase input = syncstatus.Input.buildInput(courseId, lessonId);
            LiveRequestSender.send(activity, input,
                    new NetRequest.ResponseListener<syncstatus>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(syncstatus response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 51974, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleResponse(response);
                        }

                        public void handleResponse(syncstatus response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 51973, new Class[]{syncstatus.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "live 课程状态同步接口成功......" + response.toString());
                            // rotationTime is in seconds, so a value of 30 gives 30000 ms; the
                            // field is rewritten and logged only when the value differs.
                            if (pollInterval != response.rotationTime * 1000) {
                                LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "live 设置轮询周期 ... " + response.rotationTime * 1000);
                                pollInterval = response.rotationTime * 1000;
                            }
                            // The sync response carries no play URL, so an empty string is passed
                            // on.
                            updateLessonStatus(response.timeStamp, response.lessonStatus, "");
                            // Logged on every successful response, with the course, lesson and
                            // user id.
                            ActionLogger.log("LIVE_LIVEROOM_LONG_CONN_FAIL_HTTP_SUCC",
                                    new String[]{"courseid", courseId + "", "lessonid", lessonId + "", "uid", LiveContext.getInstance().getUid() + ""});
                        }
                    },
                    new NetRequest.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 51975, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            LivePlayReporter.report(input.toString(), error, currentTime);
                            LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "live 课程状态同步接口失败......" + error.toString());
                        }
                    });

        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are caught here and only
            // logged.
            LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "live 课程状态同步接口失败.....e." + Log.getStackTraceString(e));
        }
    }

    public void updateLessonStatus(long time, int status, String playUrl) {
        if (PatchProxy.proxy(new Object[]{new Long(time), new Integer(status), playUrl}, this, changeQuickRedirect, false, 51972, new Class[]{Long.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "live 更新课程状态 time: " + time + " status: " + status);
        // Equal or older timestamps are ignored, so a late response cannot roll the status back;
        // for example, with lastStatusTime at 100, a response stamped 100 changes nothing.
        if (time > lastStatusTime) {
            if (plugin.getPlayStatus() != status) {
                LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "live 状态不相等改变..原来status： " + plugin.getPlayStatus() + "  改变的status： " + status);
                plugin.onLessonStatusUpdated(status, playUrl);
            } else if (plugin.getPlayStatus() == 1
                    && !plugin.isLivePlaying()) {
                // The status is the same value 1, but the plugin is not live playing, so the
                // status is forwarded again and the plugin can pull the stream again.
                LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "live 同步状态....状态相等, 但是播放器断开连接，重新拉取.... ");
                plugin.onLessonStatusUpdated(status, playUrl);
            } else {
                LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel", "live 状态相等不改变..原来status： " + plugin.getPlayStatus() + "  收到status: " + status);
            }
            // The timestamp is accepted even when nothing was forwarded, so later responses must
            // still be newer than it.
            lastStatusTime = time;
        } else {
            LiveRoomPresenter.roomLessonLogger.e("LessonStatusModel",
                    "live 不改变...时间戳小于上一次时间戳【" + "mLastStatusTime： "
                            + lastStatusTime + "上一次状态status: " + plugin.getPlayStatus() + "】"
                            + "【 收到的time: " + time + " 收到的状态status: " + status + " 】");
        }
    }
}
