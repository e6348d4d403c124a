/*
 * Turns raw touches on a player surface into playback gestures. A vertical drag changes the music
 * stream volume. A horizontal drag moves a seek target that is clamped to the media length,
 * reports it on each step and commits it on release. Short touches are counted and resolved after
 * a 300 ms quiet period into a single or double tap. Each ACTION_DOWN resets the gesture state and
 * reads the start position from the callback, MOVE events lock one direction and act on it, and UP
 * or CANCEL either commits the seek or queues tap detection on the main-thread handler.
 */
package com.baidu.homework.activity.live.video.selfvideo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 包 名：com.baidu.homework.activity.live.video.selfvideo
 * 描 述：播放控制相关TouchListener
 */
public class PlaybackTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler;
    private Activity activity;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean isTap = true;
    private long lastTapTime = 0; //最后一次点击的时间，用于双击判断
    /**
     * Counts taps in the current burst; it is read by the delayed runnable and reset to 0 when
     * that runnable resolves the burst.
     */
    private AtomicInteger tapCount = new AtomicInteger(0); //点击次数计数器
    private Runnable tapRunnable = null; //延迟判断
    private static final int TIME_THRESH = 300; //延迟判断的时间
    private PlaybackCallback callback;

    public interface PlaybackCallback {
        /**
         * 单击
         */
        void onSingleTap();

        /**
         * 双击
         */
        void onDoubleTap();

        /**
         * 快进或快退
         */
        void seekForward(long position);
        void seekBackward(long position);

        /**
         * 获取时长
         */
        long getDuration();

        /**
         * 获取当前进度
         */
        long getPosition();

        /**
         * 提交视频进度
         */
        void commitSeek(long position);
    }

    public PlaybackTouchListener(Activity activity, PlaybackCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // Bound to the main looper, so the delayed tap runnable runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        screenWidth = DensityUtil.getScreenWidth();
        touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop(); ////判定为滑动的阈值，单位是像素
    }

    private int screenWidth;
    private int touchSlop;
    private int lockedDirection;//锁定方向, 0:未知 1:横向 2:纵向
    private long seekStartPosition; //记录seek开始时的进度

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3125, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Without a callback every event is consumed and ignored, which is also the state after
        // release.
        if (null == callback) return true;
        float curX = event.getX();
        float curY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                lastX = curX;
                lastY = curY;
                lockedDirection = 0;
                seekStartPosition = this.callback.getPosition();
                break;

            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the last handled point, not the down point. lastX and
                // lastY move only after a handled step, so slow small moves add up until one axis
                // passes touchSlop.
                final float offX = curX - lastX;
                final float offY = curY - lastY;
                final float absOffX = Math.abs(offX);
                final float absOffY = Math.abs(offY); //Y轴偏移量
                //判定这次事件是横向还是竖向
                if (absOffX > touchSlop && absOffY > touchSlop) { //如果X、Y轴偏移量都大于阈值，取偏移量较大的方向
                    if (absOffX < absOffY) {
                        lockDirection(2);
                    } else {
                        lockDirection(1);
                    }
                } else if (absOffX < touchSlop && absOffY > touchSlop) {
                    lockDirection(2); //纵向
                } else if (absOffX > touchSlop && absOffY < touchSlop) {
                    lockDirection(1); //横向
                } else {
                    break;
                }
                // Moving the finger up (offY below 0) raises the volume, and moving it down lowers
                // it.
                if (lockedDirection == 2) { //上下手势 调节音量
                    if (offY > 0) {
                        adjustVolume(false, absOffY);
                    } else if (offY < 0) {
                        adjustVolume(true, absOffY);
                    }
                } else { //左右手势，seek前进或后退
                    // Example: with screenWidth 1080 and a 54-pixel step, 54 / 1080 × 60000 =
                    // 3000, so the target moves by 3 seconds; the int cast drops any fraction.
                    final int offset = (int) (absOffX / screenWidth * 60000.0F); //滑过一屏宽度对应60秒
                    if (offX > 0) { //seek前进
                        // The running target is clamped to [0, duration], and each step reports
                        // the new absolute target, not a delta.
                        seekStartPosition = Math.min(seekStartPosition + offset, this.callback.getDuration());
                        this.callback.seekForward(seekStartPosition);
                    } else if (offX < 0) { //seek后退
                        seekStartPosition = Math.max(seekStartPosition - offset, 0);
                        this.callback.seekBackward(seekStartPosition);
                    }
                }
                lastX = curX;
                lastY = curY;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Travel from the down point beyond touchSlop on either axis means the gesture is
                // not a tap. Only a horizontally locked gesture commits its final target, so a
                // vertical volume drag commits nothing.
                if (Math.abs(curX - downX) > touchSlop ||
                        Math.abs(curY - downY) > touchSlop) {
                    isTap = false; //在这里判断，应为move里有可能没有事件
                    if (lockedDirection == 1 && null != this.callback) { //快进结束
                        this.callback.commitSeek(seekStartPosition);
                    }
                }

                // Example: taps 200 ms apart. The second tap cancels the first runnable and raises
                // the count to 2, so 300 ms later onDoubleTap fires.
                if (isTap) {
                    //延迟判断是单击还是双击
                    final long tapTime = System.currentTimeMillis();
                    lastTapTime = tapTime;
                    tapCount.incrementAndGet();

                    handler.removeCallbacks(tapRunnable);
                    tapRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3127, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Only the runnable from the latest tap acts. A count of 1 gives
                            // onSingleTap, 2 gives onDoubleTap, and a higher count fires nothing;
                            // the counter then resets.
                            if (tapTime == lastTapTime) {
                                if (tapCount.get() == 1) {
                                    if (null != callback)
                                        callback.onSingleTap();
                                } else if (tapCount.get() == 2) {
                                    if (null != callback)
                                        callback.onDoubleTap();
                                }
                                tapCount.set(0);
                            }
                        }
                    };
                    handler.postDelayed(tapRunnable, TIME_THRESH); //延迟单击事件处理
                }
                // Clearing the coordinates and restoring isTap leaves the listener ready for the
                // next ACTION_DOWN.
                downX = 0;
                downY = 0;
                lastX = 0;
                lastY = 0;
                isTap = true;
                break;
        }
        return true;
    }

    /**
     * The first locked direction wins; later calls in the same gesture are ignored.
     */
    private void lockDirection(int direction) {
        if (lockedDirection == 0) {
            lockedDirection = direction;
        }
    }

    private AudioManager audioManager;
    /**
     * bShowVolume true raises the music stream volume and false lowers it. The AudioManager is
     * fetched once and then reused. FLAG_SHOW_UI shows the system volume panel.
     */
    public void adjustVolume(boolean bShowVolume, final float absOffsetY) {
        if (PatchProxy.proxy(new Object[]{new Byte(bShowVolume ? (byte) 1 : (byte) 0), new Float(absOffsetY)}, this, changeQuickRedirect, false, 3126, new Class[]{Boolean.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == audioManager) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
        if (null == audioManager) return;

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Each full touchSlop of travel is one volume step. Example: touchSlop 24 and a 60-pixel
        // step give 60 / 24 = 2 steps, and the result is clamped to [0, max].
        int volumeDelta = (int)(absOffsetY / touchSlop);
        if (bShowVolume) { //volume value increase
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    Math.min(current + volumeDelta, max),
                    AudioManager.FLAG_SHOW_UI);
        } else { //volume value decrease
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    Math.max(current - volumeDelta, 0),
                    AudioManager.FLAG_SHOW_UI);
        }
    }
    /**
     * After this, onTouch ignores all events. A tap runnable already posted still runs, but it
     * finds callback null and only resets the count.
     */
    public void  release() {
        callback = null;
        tapRunnable = null;
    }
}
