/*
 * Drives a once-per-second label on the main thread. start() arms a chain of delayed messages, and
 * each tick in handleMessage queues the next one and redraws the TextView through updateText;
 * stop() cancels the chain. The label counts down to lessonStartTime by server time, then switches
 * to an elapsed/total display once that moment has passed. The optional callback receives every
 * computed remaining value.
 */
package com.dradenor.yike.mvp.playback.sync;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.utils.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;

public class CountdownHandler extends Handler {

    private static final int TYPE_REFRESH_TITLE = 10;

    public static ChangeQuickRedirect changeQuickRedirect;
    // running表示当前是否在计时
    private volatile boolean running = false;
    private long lessonStartTime = 0L;  // 上课时间(秒)
    private int remainingSeconds;
    private long totalSeconds;
    private TextView textView;
    private com.baidu.homework.base.Callback<Integer> remainingCallback;

    public CountdownHandler(TextView textView, long startTime) {
        // Bound to the main looper so setText in updateText runs on the UI thread whichever thread
        // constructs this object.
        super(Looper.getMainLooper());
        this.textView = textView;
        this.lessonStartTime = startTime;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 42453, new Class[]{Message.class}, void.class).isSupported) {
            return;
        }
        super.handleMessage(msg);
        if (!running) {
            return;
        }
        if (msg.what == TYPE_REFRESH_TITLE) {
            // Re-queues before drawing, so each tick keeps the one-second chain alive until stop()
            // removes the pending message.
            sendEmptyMessageDelayed(TYPE_REFRESH_TITLE, 1000L);
            updateText();
        }
    }

    public void start(long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 42454, new Class[]{Long.TYPE}, void.class).isSupported) {
            return;
        }
        // Guards against a second chain of ticks; the first redraw happens one second after start,
        // not immediately.
        if (running) {
            return;
        }
        totalSeconds = duration;
        running = true;
        sendEmptyMessageDelayed(TYPE_REFRESH_TITLE, 1000L);
    }

    public void setCallback(com.baidu.homework.base.Callback<Integer> remainingCallback) {
        this.remainingCallback = remainingCallback;
    }

    private void updateText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42456, new Class[0], void.class).isSupported) {
            return;
        }
        // Example: lessonStartTime 1000 and server time 940000 give 1000 - 940 = 60, shown as a
        // countdown; server time 1030000 gives -30, shown as 30 elapsed.
        remainingSeconds = (int) (lessonStartTime - (TimeUtil.getServerTime() / 1000L));
        if (remainingSeconds > 0) {
            String text = "距离上课  " + DeviceTimeUtil.formatDuration(remainingSeconds);
            textView.setText(text);
        } else {
            String text = "直播中  " + DeviceTimeUtil.formatDuration(-remainingSeconds) + "/" + DeviceTimeUtil.formatDuration(totalSeconds);
            SpannableString ss = new SpannableString(text);
            // Only the "/total" tail, from the last slash to the end of the text, is drawn in the
            // light grey color.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCCCCCC")), text.lastIndexOf("/"), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        }

        if (remainingCallback != null) {
            remainingCallback.callback(remainingSeconds);
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42457, new Class[0], void.class).isSupported) {
            return;
        }
        running = false;
        // Clearing the callback means a later start needs setCallback again to keep reporting
        // remaining values.
        remainingCallback = null;
        removeCallbacksAndMessages(null);
    }

}
