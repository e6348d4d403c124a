/*
 * Keeps the playback video player near the live position computed from server time. While the
 * screen is in the foreground and the playback data reports it is in playback, a self-repeating
 * delayed message runs checkAlignment every ten seconds and seeks forward when the player lags by
 * five seconds or more. syncVideoTime instead asks the server for its current time and the lesson
 * start, and seeks forward once from the reply. setForeground starts and stops the timer, the
 * running flag prevents duplicate chains, and release drops the activity and playback references.
 */
package com.dradenor.yike.mvp.playback.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.model.Videoseek;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.util.LogUtil;

public class TimeAlignHandler extends Handler {

    private static final int TYPE_VIDEO_TIME_ALINE = 10;
    /**
     * Ten seconds, used both for the first check after startTimer and between later checks.
     */
    private static final long DELAY_TIME = 10 * 1000L;

    public static ChangeQuickRedirect changeQuickRedirect;
    // running表示定时校准是否在进行
    private volatile boolean running = false;
    // 是否在前台
    private boolean foreground = false;
    private Activity activity;
    private PlaybackData playback;

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * creates this object.
     */
    public TimeAlignHandler(Activity act, PlaybackData playbackData) {
        this.activity = act;
        this.playback = playbackData;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42442, new Class[]{Message.class}, void.class).isSupported) {
            return;
        }
        super.handleMessage(msg);
        if (!running) {
            return;
        }
        if (msg.what == TYPE_VIDEO_TIME_ALINE) {
            checkAlignment();
        }
    }

    public void setForeground(boolean foreground) {
        if (PatchProxy.proxy(new Object[]{new Byte(foreground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42443, new Class[]{Boolean.TYPE}, void.class).isSupported) {
            return;
        }
        this.foreground = foreground;
        // Going to the foreground only arms the timer if it is not running and playback is in
        // progress; going to the background cancels any queued check.
        if (foreground) {
            startTimer();
        } else {
            LogUtil.log("video_aline", "videoTimeAlineTimer 压倒后台了, 停止计时");
            stopTimer();
        }
    }

    public synchronized void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42444, new Class[0], void.class).isSupported) {
            return;
        }
        if (running) {
            return;
        }
        // Refuses to start without playback data in playback, which includes any time after
        // release() has set it to null.
        if (this.playback == null || !this.playback.isInPlayback()) {
            return;
        }
        LogUtil.log("video_aline", "--------  videoTimeAlineTimer 在直播中, 开始进行定时校准 -------- ");
        running = true;
        sendEmptyMessageDelayed(TYPE_VIDEO_TIME_ALINE, DELAY_TIME);
    }

    /**
     * Runs one server-based alignment on demand, independent of the periodic timer and of the
     * running and foreground flags.
     */
    public synchronized void syncVideoTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42445, new Class[0], void.class).isSupported) {
            return;
        }
        loadVideoTime();
    }

    private void checkAlignment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42446, new Class[0], void.class).isSupported) {
            return;
        }
        // Returning here or at the next check does not queue another message, so the ten-second
        // chain ends at that point.
        if (!foreground) {
            LogUtil.log("video_aline", "videoTimeAlineTimer 压倒后台了, 不处理");
            return;
        }
        if (this.playback == null || !this.playback.isInPlayback()) {
            LogUtil.log("video_aline", "--------  videoTimeAlineTimer 不在直播中, 停止校准 -------- ");
            return;
        }
        // Seconds since the live start by server clock; example: server time 1000000 divided by
        // 1000 is 1000, minus a start of 900 gives 100.
        int curTime = (int) (TimeUtil.getServerTime() / 1000L - playback.getStartLiveTime());
        int videoTime = PlaybackVideoPlayer.getInstance().getCurrentPosition();

        int diff = curTime - videoTime;
        LogUtil.log("video_aline", "-------- videoTimeAlineTimer 在直播中 curTime [ " + curTime + " ] videoTime [ " + videoTime + " ] diff [ " + diff + " ] --------");

        // Only a lagging player is corrected: with curTime 100 and videoTime 94, diff is 6 and it
        // seeks to 100, while a player ahead of curTime gives a negative diff and is left alone.
        if (diff >= 5) { // 差值大于等于5秒时进行校正
            PlaybackVideoPlayer.getInstance().seekTo(curTime);
            LogUtil.log("video_aline", "videoTimeAlineTimer 在直播中, 超过阀值 , 进行 seek [  " + curTime + " ]");
        }

        // 10s后再次校准
        sendEmptyMessageDelayed(TYPE_VIDEO_TIME_ALINE, DELAY_TIME);
    }

    private void loadVideoTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42447, new Class[0], void.class).isSupported) {
            return;
        }
        LogUtil.log("video_aline", "start loadVideoTime");
        // The request carries the playback's lesson and course ids; the response and error
        // listeners below handle the reply.
        LiveRequestSender.send(activity, Videoseek.Input.buildInput(playback.lessonId, playback.courseId), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 42451, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                handleVideoseek((Videoseek) response);
            }

            public void handleVideoseek(Videoseek videoseek) {
                if (PatchProxy.proxy(new Object[]{videoseek}, this, changeQuickRedirect, false, 42450, new Class[]{Videoseek.class}, void.class).isSupported) {
                    return;
                }
                if (videoseek != null) {
                    LogUtil.log("video_aline", "loadVideoTime success startTime [ " + videoseek.lessonStartTime + " ] nowTime [ " + videoseek.nowTime + " ]");
                    int playerTime = PlaybackVideoPlayer.getInstance().getCurrentPosition();
                    // Seeks only when the player is behind the server's elapsed lesson time, so
                    // this path never rewinds.
                    if (playerTime < videoseek.nowTime - videoseek.lessonStartTime) {
                        int curTime = videoseek.nowTime - videoseek.lessonStartTime;
                        int duration = PlaybackVideoPlayer.getInstance().getDuration();
                        LogUtil.log("video_aline", "Videoseek data 当前时间[ " + videoseek.nowTime + " ] 课程开始时间 [" + videoseek.lessonStartTime + " ] curTime [ " + curTime + " ] 播放器时间 [ " + playerTime + " ] ");
                        // Example: nowTime 5000 and lessonStartTime 2000 give 3000; with a
                        // duration of 2800 the target is clamped to 2799.
                        if (curTime > PlaybackVideoPlayer.getInstance().getDuration()) { // 如果 超过了总时长, 处理到最后一秒
                            LogUtil.log("video_aline", "-------- seekPos 大于 播放时长 ，seek 到终点 --------");
                            curTime = duration - 1;
                        }
                        // A duration of zero or less skips the seek and only logs.
                        if (duration > 0) {
                            LogUtil.log("video_aline", "-------- start seekPos [ " + curTime + " ] --------");
                            PlaybackVideoPlayer.getInstance().seekTo(curTime);
                        } else {
                            LogUtil.log("video_aline", " start seekPos 异常 ");
                        }
                    }
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 42452, new Class[]{NetError.class}, void.class).isSupported) {
                    return;
                }
                // Failures are only logged; no retry is scheduled.
                LogUtil.log("video_aline", "loadVideoTime error ");
            }
        });
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42448, new Class[0], void.class).isSupported) {
            return;
        }
        // Clearing running before removing messages lets startTimer begin a fresh chain later.
        running = false;
        removeCallbacksAndMessages(null);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42449, new Class[0], void.class).isSupported) {
            return;
        }
        // After this, startTimer refuses to run because playback is null, and running false plus
        // the removed messages stop any pending check.
        activity = null;
        playback = null;
        foreground = false;
        running = false;
        removeCallbacksAndMessages(null);
        LogUtil.log("video_aline", "release ");
    }
}
