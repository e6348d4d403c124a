/*
 * Turns raw touch events on the player into gesture callbacks: taps, double taps, long press and
 * its release, horizontal drags for seeking and vertical drags that change the music stream
 * volume. onTouchEvent feeds each event to a GestureDetector whose listener is the inner
 * GestureListener. On ACTION_UP or ACTION_CANCEL it ends the current long press or drag and sets
 * gestureMode back to 0. The first qualifying scroll of a gesture picks mode 1 or 2 (vertical,
 * left or right half) or 3 (horizontal), and later scroll events of that gesture follow it.
 * gestureMode is static, so all instances share it.
 */
package com.dradenor.course_ai.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.player.PlayerLockManager;

public class VideoGestureControl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AudioManager audioManager;
    private GestureDetector gestureDetector;
    // 给个默认值
    private int maxVolume = 0;
    private Context context;
    private boolean longPressed = false;
    private DisplayMetrics displayMetrics;
    /**
     * Running sum of the vertical scroll distances of a volume drag, reset to 0 when a volume mode
     * is chosen and each time a one-step change fires.
     */
    private int scrollAccumulator = 0;
    /**
     * Volume index tracked during a vertical drag, read from AudioManager when the mode is chosen
     * and then moved one step at a time.
     */
    private int currentVolume = 0;
    private static int gestureMode;
    private GestureListener gestureListener = new GestureListener();
    private GestureCallback callback;

    /**
     * onVolumeChanged receives the maximum then the new volume; onHorizontalScroll receives the
     * horizontal scroll distance of one onScroll event.
     */
    public interface GestureCallback {
        void onSingleTap();

        void onHorizontalScrollEnd();

        void onDoubleTap();

        void onLongPress();

        void onLongPressUp();

        void onHorizontalScroll(float f);

        void onVolumeChanged(int i, int i2);
    }

    public VideoGestureControl(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Log.e("videoGestureControl", "音量最大值  " + maxVolume);

        this.gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);

    }

    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 28901, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // The detector runs first, so a long press or scroll mode it sets during this event is
        // seen by the up and cancel handling below.
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            //抬起时判断移动模式
            if (gestureMode == 3) {
                // Seek end is reported only when the gesture had been a horizontal drag.
                GestureCallback gestureCallback2 = callback;
                if (gestureCallback2 != null) {
                    gestureCallback2.onHorizontalScrollEnd();
                }
            }
            Log.e("videoGestureControl", "手指抬起时触发 mIsLongPress  " + longPressed);

            //抬起时手指解除屏幕
            if (longPressed == true) {
                GestureCallback gestureCallback2 = callback;
                if (gestureCallback2 != null) {
                    gestureCallback2.onLongPressUp();
                    longPressed = false;
                }

            }
            /**
             * 设定滑动模式为无模式
             */
            gestureMode = 0;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.e("videoGestureControl", "熄屏时会触发");
            // Cancel resets the mode and releases a long press. No seek end is sent.
            if (longPressed) {
                longPressed = false;
                if (callback != null) {
                    callback.onLongPressUp();
                }
            }
            gestureMode = 0;
        }
        return true;
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }

    //手势监听
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        GestureListener() {
        }

        /**
         * Sets longPressed so the matching up or cancel in onTouchEvent reports onLongPressUp.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 28902, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
                return;
            }

            longPressed = true;

            if (callback != null) {
                callback.onLongPress();
            }


        }

        /**
         * GestureDetector calls this on the up of any tap that was not a scroll or long press,
         * including the first tap of a double tap, so onSingleTap can arrive just before
         * onDoubleTap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 28903, new Class[]{MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }

            if (callback != null) {
                callback.onSingleTap();
            }

            return super.onSingleTapUp(event);
        }

        /**
         * 双击
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 28904, new Class[]{MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            if (callback != null) {
                callback.onDoubleTap();
            }


            return super.onDoubleTap(event);
        }

        /**
         * Per GestureDetector, event1 is the down event of the gesture, and velocityX and
         * velocityY are the distances scrolled since the previous onScroll call, positive when the
         * finger moves left or up.
         */
        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{event1, event2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 28905, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            //音量模式和快进模式的计算

            switch (gestureMode) {
                //无效手势模式
                case 0: {

                    // Mode 0 only picks a mode. A down point within 50 px of the left or right
                    // edge or of the bottom is ignored for the whole gesture. Horizontal travel
                    // over 50 px is tested before vertical, so a down at (300, 400) now at (360,
                    // 480) chooses mode 3. With neither over 50 px the method returns false and
                    // the next event tests again.
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    //获取屏幕宽高
                    displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

                    //不在屏幕范围内无效
                    if (event1.getX() < 50 || event1.getX() > displayMetrics.widthPixels - 50
                            || event1.getY() > displayMetrics.heightPixels - 50) {
                        Log.d("videoGestureControl", "onScroll: 无效动作" + event1.getX());
                        return true;
                    }
                    //快进
                    else if (((event1.getX() - event2.getX()) > 50)
                            || ((event2.getX() - event1.getX()) > 50)) {            //快进模式
                        Log.i("videoGestureControl", "左右滑...");
                        gestureMode = 3;
                        return true;
                    }
                    //音量
                    else if (((event1.getY() - event2.getY()) > 50)
                            || ((event2.getY() - event1.getY()) > 50)) {//音量模式
                        // Left half picks mode 1, right half mode 2. Both reset the accumulator
                        // and read the current volume.
                        if (event1.getX() < displayMetrics.widthPixels / 2) { //屏幕左半部分
                            gestureMode = 1;
                            scrollAccumulator = 0;
                            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            Log.i("videoGestureControl", "左屏幕上下滑...");
                        } else {        //屏幕右半部分
                            gestureMode = 2;
                            Log.i("videoGestureControl", "右屏幕上下滑...");
                            //获取当前的音量
                            scrollAccumulator = 0;
                            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                        return true;
                    }

                    break;
                }

                //音量
                case 1:  //左屏幕上下滑动
                case 2: { //右屏幕上下滑动
                    //禁止滑动模式
                    if (PlayerLockManager.PlayerSettingsHolder.isLocked()) {
                        // While the player is locked, volume drags are consumed without changing
                        // the volume.
                        return true;
                    }
                    //直接手指一上一下滑动调节音量
                    scrollAccumulator += velocityY;
                    // The compound add above truncates the sum to int on each event. The step is
                    // one unit once the absolute value of sum / 1000 * maxVolume exceeds 1: with
                    // maxVolume 15, a sum of 70 gives 1.05, so the volume rises by 1 and the sum
                    // restarts. Anything inside ±1 adds nothing.
                    double ddd = ((double) scrollAccumulator / 1000) * maxVolume;
                    if (ddd > 1) {
                        scrollAccumulator = 0;
                        ddd = 1;
                    } else if (ddd < -1) {
                        scrollAccumulator = 0;
                        ddd = -1;
                    } else {
                        ddd = 0;
                    }
                    ddd += currentVolume;
                    // Clamps to 0..maxVolume, e.g. 15 stays 15 when an upward step would give 16.
                    if (ddd > maxVolume) {
                        currentVolume = maxVolume;
                    } else if (ddd < 0) {
                        currentVolume = 0;
                    } else {
                        currentVolume = (int) ddd;
                    }
                    Log.d("videoGestureControl", "右屏幕上下滑动,结束声音大小: " + currentVolume);
                    // Written and reported on every scroll event of the drag, even when the step
                    // was 0.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);

                    if (callback != null) {
                        callback.onVolumeChanged(maxVolume, currentVolume);
                    }

                    return true;
                }
                //快进模式
                case 3: {
                    // Each event's horizontal distance is forwarded without accumulation.
                    Log.d("videoGestureControl", "左右滑动");
                    if (callback != null) {
                        callback.onHorizontalScroll(velocityX);
                    }
                    return true;
                }
            }
            // Reached when mode 0 saw no qualifying move, leaving the event unconsumed.
            return false;
        }

    }

}
