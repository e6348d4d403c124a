/*
 * Drives the bottom-bar time text for a recorded lesson: in playback mode it shows a
 * once-per-second countdown until the lesson start, and after that (or outside playback mode) it
 * shows "position/total" progress from the player. The constructor loads the NTP setting before
 * computing lesson and video start times, then attaches a player listener either at once or when
 * the player service becomes ready. Countdown and progress share countdownFinished, which keeps
 * progress text from overwriting the countdown. Pause and resume stop and restart the tick
 * messages through the resumed and pausedByStop flags.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.plugin.bar.BarBottomHelper;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;

public class RecordLiveTimeManager extends BarBottomHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger logger = new Logger("RecordLiveTimeManager", true);
    private long roomId;
    private long lessonId;
    private TextView timeView;
    /**
     * Stays 0 until onPrepared reads the player duration, and updateProgress draws nothing while
     * it is 0.
     */
    private long totalDuration = 0;
    private ComponentServices.ComponentServiceListener serviceListener;
    private PlayerComponent player;
    /**
     * Ensures videoStartOffset is taken off totalDuration only once, while position has it taken
     * off on every update.
     */
    boolean seekOffsetApplied = false;
    private long lessonStartMillis;
    private long videoStartOffset = 0;
    private boolean useNtpTime = false;
    private Context context;
    private boolean playbackMode;
    boolean resumed = true;
    boolean pausedByStop = false;
    boolean countdownFinished = false;
    boolean needsCountdown = false;
    // Ticks the countdown once per second until the lesson starts
    private Handler tickHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 48804, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            logger.e("tag5", "RecordLiveTimeManager msg.what = " + msg.what);
            // The loop re-posts itself only while the screen is resumed and the lesson has not
            // started, so clearing either flag ends the chain after the current tick.
            if (msg.what == 0x44D && resumed && !countdownFinished) {
                updateCountdown();
                sendEmptyMessageDelayed(0x44D, 1000);
            }
        }
    };

    public RecordLiveTimeManager(Context context, TextView textView, boolean playbackMode, long roomId, long lessonId) {
        this.timeView = textView;
        this.playbackMode = playbackMode;
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.context = context;
        // Must run before initLessonTimes, because that method calls getCurrentServerTime, which
        // reads useNtpTime and the player field set here.
        loadNtpConfig(roomId, lessonId);
        initLessonTimes();
        PlayerComponent p = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (p == null) {
            // The player service is not registered yet, so a listener waits for it and detaches
            // itself on the first PlayerComponent it sees, so registration happens once.
            ComponentServices.ServiceLocator.getInstance().addListener(serviceListener = new ComponentServices.ServiceListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onServiceReady(AbsComponentService service) {
                    if (PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 48805, new Class[]{AbsComponentService.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (service instanceof PlayerComponent) {
                        ComponentServices.ServiceLocator.getInstance().removeListener(this);
                        PlayerComponent player = ComponentServices.ServiceLocator.getInstance()
                                .getService(PlayerComponent.class);
                        registerPlayerListener(player);
                    }
                }
            });
        } else {
            registerPlayerListener(p);
        }
    }

    private void loadNtpConfig(long roomId, long lessonId) {
        // As in every method here, a patch redirect that reports itself supported replaces the
        // method body and the method returns early.
        if (PatchProxy.proxy(new Object[]{roomId, lessonId}, this, changeQuickRedirect, false, 48794, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);
        try {
            // Any null link in this chain throws, and the catch leaves useNtpTime false, so time
            // falls back to TimeUtil.
            StyleConfigDTO.UseNtpTimeDTO useNtpTime = InitRoomCache.getInstance().getValue(roomId, lessonId).studentTplConf.styleConfigDTO.useNtpTimeConf;
            if (useNtpTime != null) {
                this.useNtpTime = useNtpTime.type == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLessonTimes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Outside playback mode no start times are loaded, countdownFinished stays false and no
        // countdown is posted.
        if (!playbackMode) return;
        ClassRoomData.ClassInfoProvider data = ClassRoomData.ClassInfoProvider.of(roomId, lessonId);
        long lessonStartSec = data.info.lessonStartTime;
        long videoStartSec = data.info.videoStartTime;
        lessonStartMillis = lessonStartSec * 1000;
        // Times arrive in seconds and are converted to millis; for example, a lesson start of 1000
        // and a video start of 940 give lessonStartMillis 1,000,000 and videoStartOffset 60,000.
        videoStartOffset = lessonStartMillis - videoStartSec * 1000;
        long diff = lessonStartMillis - getCurrentServerTime();
        // A start still in the future begins the tick loop; otherwise progress display is unlocked
        // straight away.
        if (diff > 0) {
            tickHandler.sendEmptyMessage(0x44D);
            needsCountdown = true;
        } else {
            countdownFinished = true;
        }
    }

    private long getCurrentServerTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48796, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        long ntpTime = 0;
        // With NTP enabled, the player position value serves as an offset added to the device
        // clock; zero, a negative value or the sentinel falls back to TimeUtil.getServerTime().
        if (useNtpTime) {
            PlayerComponent player = this.player;
            if (player != null) {
                ntpTime = player.getCurrentPosition();
                logger.e("tag5", "liumeiti ntpTime = " + ntpTime);
                // Sentinel value: no NTP time available
                if (ntpTime == 922337203685477L) {
                    ntpTime = 0;
                }
            }
        }
        if (ntpTime > 0) {
            return System.currentTimeMillis() + ntpTime;
        }
        return TimeUtil.getServerTime();
    }

    public void updateCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long now = getCurrentServerTime();
        // Seconds remaining, truncated; for example 125,400 ms left gives 125, which
        // DeviceTimeUtil.formatDuration turns into the label text.
        int diff = (int) ((lessonStartMillis - now) / 1000);
        if (diff > 0) {
            String content = "距离上课  " + DeviceTimeUtil.formatDuration(diff);
            timeView.setText(content);
        } else {
            // Once the start is reached, the text is reset and countdownFinished is set, which
            // stops the handler loop and lets updateProgress draw.
            timeView.setText("00:00");
            if (!countdownFinished) {
                countdownFinished = true;
            }
        }
    }

    private void registerPlayerListener(PlayerComponent player) {
        if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 48798, new Class[]{PlayerComponent.class}, Void.TYPE).isSupported) {
            return;
        }
        player.setPlayerListener(new PlayerEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48806, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onPrepared();
                // The duration is captured here so that updateProgress has a nonzero total to work
                // with.
                totalDuration = player.getDuration();
                int curProgress = player.getVideoHeight();
                // Only a value below the total is passed on; anything else starts the display at
                // 0.
                updateProgress(curProgress < totalDuration ? curProgress : 0);
            }

            @Override
            public void onSeekComplete(long position, boolean isSeekFrameNotComplete) {
                if (PatchProxy.proxy(new Object[]{position, new Byte(isSeekFrameNotComplete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48807, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSeekComplete(position, isSeekFrameNotComplete);
            }

            @Override
            public void onReplay() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48808, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onReplay();
                // A replay restarts the displayed position from zero, minus the offset in playback
                // mode.
                updateProgress(0);
            }
        });
    }

    public void updateProgress(long position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 48799, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // In playback mode nothing is drawn until the countdown has finished, so progress never
        // replaces the countdown text.
        if (playbackMode && !countdownFinished) return;
        if (totalDuration == 0) {
            return;
        }
        if (playbackMode) {
            // Shifts the player position so that it counts from the lesson start; for example,
            // with an offset of 60,000, a position of 120,000 shows as 60,000 and a total of
            // 3,660,000 becomes 3,600,000.
            position -= videoStartOffset;
            if (!seekOffsetApplied) {
                seekOffsetApplied = true;
                totalDuration -= videoStartOffset;
            }
        }
        String progressTime = DeviceTimeUtil.formatDurationMillis((int) position);
        String totalTime = DeviceTimeUtil.formatDurationMillis((int) totalDuration);
        String text = progressTime + "/" + totalTime;
        SpannableString span = new SpannableString(text);
        // Colors from the slash to the end of the text, so only the total appears gray and the
        // current position keeps the view's own color.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCCCCCC")), text.lastIndexOf("/"), text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        timeView.setText(span);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        resumed = false;
        // Records that a pause happened, so that the next onResume knows it must restart the
        // ticks.
        pausedByStop = true;
        if (needsCountdown) {
            // Pending ticks are dropped so that no countdown updates run while paused.
            tickHandler.removeMessages(0x44D);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Only a resume that follows a pause changes state; otherwise the flags stay as they are.
        if (pausedByStop) {
            resumed = true;
            if (needsCountdown && !countdownFinished) {
                // Clearing before sending keeps a single tick chain running instead of two that
                // would each post every second.
                tickHandler.removeMessages(0x44D);
                tickHandler.sendEmptyMessage(0x44D);
            }
        }
        pausedByStop = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Detaches the wait-for-player listener in case the player service never became ready
        // before destruction.
        ComponentServices.ServiceLocator.getInstance().removeListener(serviceListener);
        PlayerComponent p = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);
    }
}
