/*
 * Drives a once-per-second label that counts down to class start and, after it, shows elapsed live
 * time against endTime. start posts message 1100 to timerHandler, whose handler reschedules itself
 * one second later and calls updateTime while running is true. stop and pause clear every pending
 * message and drop running. updateTime reads TimeUtil's current time on each tick, so the display
 * follows that clock rather than counting ticks.
 */
package com.dradenor.yike.mvp.plugin.bar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;

public class LiveCountdownTimer extends BarBottomHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FragmentActivity activity;
    private TextView timeView;
    private long startTime;
    private long endTime;

    /**
     * Checked by the handler before each reschedule, so a tick already dispatched when stop runs
     * does not restart the loop.
     */
    boolean running = true;
    boolean autoStart = false;

    public LiveCountdownTimer(FragmentActivity activity,
                       TextView timeView,
                       long startTime,
                       long endTime,
                       boolean autoStart) {
        this.activity = activity;
        this.timeView = timeView;
        this.startTime = startTime;
        this.endTime = endTime;

        this.autoStart = autoStart;
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.running = true;
        // Removing any queued tick first keeps repeated start calls from running two chains of
        // ticks.
        timerHandler.removeMessages(1100);
        timerHandler.sendEmptyMessage(1100);
        LegacyLogger.logError("nmediamanager timer show " + startTime);
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null token removes every queued message and callback on this handler.
        timerHandler.removeCallbacksAndMessages(null);
        this.running = false;
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stop();
    }

    @Override
    public void updateTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44024, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Whole seconds until startTime; integer division truncates toward zero, so with 0.9 s
        // left delta is 0 and the live branch already shows. Example: 90 000 ms ahead gives 90,
        // shown as the countdown; 125 000 ms past gives -125, and the live branch formats 125.
        int delta = (int) ((startTime - TimeUtil.getCurrentTimeMillis()) / 1000);
        if (delta > 0) {
            String time = "距离上课  " + DeviceTimeUtil.formatDuration(delta);
            timeView.setText(time);
        } else {
            String time = "直播中  " + DeviceTimeUtil.formatDuration(-delta) + "/" + DeviceTimeUtil.formatDuration(endTime);
            SpannableString ss = new SpannableString(time);
            // Greys the text from the last slash to the end, so only the end part is dimmed and
            // the elapsed time keeps the view's colour.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCCCCCC")), time.lastIndexOf("/"), time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeView.setText(ss);
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44025, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.resume();
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44026, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.destroy();
    }

    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 44027, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.e("LiveTimerManager","msg.what = " +msg.what);
            int timeType = msg.what;
            switch (timeType){
                case 1100:
                    //更新时间
                    if(running) {
                        // The next tick is queued before the label update, one second after this
                        // one.
                        sendEmptyMessageDelayed(1100, 1000);
                        updateTime();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
