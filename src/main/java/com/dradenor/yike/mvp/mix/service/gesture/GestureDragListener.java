/*
 * Turns touch events on one view into player gestures. A horizontal drag seeks, a vertical drag
 * adjusts brightness on the left half of the screen and volume on the right, and an unmoving hold
 * longer than the system long-press timeout starts a long press. Taps are counted and reported 230
 * ms later as a single or double tap. Per-gesture state is set on ACTION_DOWN and cleared on UP or
 * CANCEL, and delayed runnables on the main-thread handler share that state with onTouch. While
 * InteractionGuard reports an interaction, seek callbacks are withheld and the guard is told about
 * each handled event.
 */
package com.dradenor.yike.mvp.mix.service.gesture;

import android.app.Activity;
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

public class GestureDragListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Handler handler;

    /**
     * onTouch calls only the default-method names plus onLongPressStart and onLongPressEnd. Each
     * default forwards to an abstract method, so an implementation normally supplies just the
     * abstract set.
     */
    public interface DragCallback {
        /**
         * onTouch ignores the boolean this returns.
         */
        default boolean onSeekFinished(int position) {
            return onSeekEnd(position);
        }

        default void onScrollStart() {
            onSeekStart();
        }

        default void seekTo(int position) {
            onSeeking(position);
        }

        default void adjustBrightness(float delta) {    // 调整亮度
            onBrightnessChanged(delta);
        }

        default void adjustVolume(float delta) {        // 调整音量
            onVolumeChanged(delta);
        }

        default void onTapAction(boolean isSingleTap) {
            onTap(isSingleTap);
        }

        /* The same events under the names the room's gesture helper implements. */

        boolean onSeekEnd(int position);

        void onSeekStart();

        void onSeeking(int position);

        void onBrightnessChanged(float delta);

        void onVolumeChanged(float delta);

        void onTap(boolean isSingleTap);

        void onEndOperation();

        void onLongPressStart();

        void onLongPressEnd();

        /**
         * Runs on every UP or CANCEL, after any seek, tap scheduling or long-press end.
         */
        default void onTouchEnd() {
            onEndOperation();
        }
    }

    private DragCallback dragCallback;

    private Activity activity;

    private float lastX, lastY,   // 记住移动过程中指尖位置
            downX, downY;         // 记住按下时的指尖位置

    private final int touchSlop; // 滑动阈值
    /**
     * 0 means not yet locked; the first move past the slop fixes it for the rest of the gesture,
     * and ACTION_DOWN resets it.
     */
    private int dragDirection;   // 手势方向，1为水平方向，2为垂直方向
    // 横向拖动累计值，拖满屏宽为720
    private int dragProgress;

    /**
     * Cleared on UP or CANCEL when the finger ended more than touchSlop from the down point, and
     * set back to true at the end of that same branch.
     */
    private boolean clickValid = true;

    private boolean isPressed = false;


    private long lastTapTime = 0;
    /**
     * Counts taps inside the 230 ms window and is reset only when the latest tap's runnable fires.
     * Three quick taps leave it at 3, so neither tap callback runs.
     */
    private AtomicInteger tapCount = new AtomicInteger(0);
    private Runnable singleTapRunnable = null;

    // 长按检测
    private boolean isLongPressPending = false;
    private boolean isLongPressed = false;
    /**
     * Replaced in the constructor by the system long-press timeout.
     */
    private long longPressTimeout = 500; // 长按判定时间
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Moving past the slop, or lifting the finger, clears the pending flag, so a run
            // arriving later does nothing.
            if (isLongPressPending) {
                isLongPressed = true;
                isLongPressPending = false;
                dragCallback.onLongPressStart();
            }
        }
    };

    /**
     * Read once here and used to scale drag distances, so a later rotation does not change them.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Must be non-null: onTouch calls it on every event once a callback is set.
     */
    private InteractionGuard interactionGuard;
    public boolean enabled = true;

    public GestureDragListener(Activity activity, DragCallback dragCallback, InteractionGuard interactionGuard) {
        this.dragCallback = dragCallback;
        this.interactionGuard = interactionGuard;
        this.activity = activity;
        // Long-press and tap runnables run on the main looper, where touch events also arrive, so
        // the fields are shared without locks.
        handler = new Handler(Looper.getMainLooper());
        screenWidth = DensityUtil.getScreenWidth();
        screenHeight = DensityUtil.getScreenHeight();
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    private boolean isLeftSide = true;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // If PatchProxy reports the call as supported, its result is returned and the body below
        // is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 41452,
                new Class[]{View.class, MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning false leaves the event unconsumed by this view.
        if (dragCallback == null) return false;
        boolean b = interactionGuard.isInteracting();
        if (b) {
            GestureLog.INSTANCE.getLogger().e("GestureTouchListener", "正在做互动题，不走手势拖动");
        }
        float nowX = event.getX();
        float nowY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                GestureLog.INSTANCE.getLogger().e("GestureTouchListener","view是哪个："+view.getId());
                downX = nowX;
                downY = nowY;
                lastX = nowX;
                lastY = nowY;
                dragDirection = 0;
                dragProgress = 0;

                isPressed = true;
                isLongPressPending = true;
                isLongPressed = false;
                handler.removeCallbacks(longPressRunnable); // 清除之前的长按任务
                handler.postDelayed(longPressRunnable, longPressTimeout); // 启动长按检测
                // Uses the raw screen X, while all deltas use view-local coordinates. With
                // screenWidth 1080, rawX 500 is below 540, so a vertical drag changes brightness.
                isLeftSide = event.getRawX() < (screenWidth / 2f);
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the last processed point. lastX and lastY are not
                // updated on the early return below, so small moves add up: three 3 px moves with
                // a slop of 8 give 9 and lock the horizontal direction.
                float moveDownX = nowX - lastX;
                float moveDownY = nowY - lastY;
                float absX = Math.abs(moveDownX);
                float absY = Math.abs(moveDownY);

                // 如果触发移动，就取消长按
                if (isLongPressPending) {
                    if (absX > touchSlop || absY > touchSlop) {
                        isLongPressed = false;
                        isLongPressPending = false;
                        handler.removeCallbacks(longPressRunnable); // 取消长按检测
                    }
                }
                if (isLongPressed) {
                    lastX = nowX;
                    lastY = nowY;
                    break;  //不处理拖动事件
                }
                // If both axes pass the slop, the larger one wins, and a tie goes to horizontal. A
                // delta exactly equal to touchSlop matches none of these branches and takes the
                // early return.
                if (absX > touchSlop && absY > touchSlop) {
                    if (absX < absY) {
                        lockDirection(2); // 垂直方向
                    } else {
                        lockDirection(1); // 水平方向
                    }
                } else if (absX < touchSlop && absY > touchSlop) {
                    lockDirection(2); // 垂直方向
                } else if (absX > touchSlop && absY < touchSlop) {
                    lockDirection(1); // 水平方向
                } else {
                    // Skips the interaction-guard call at the end and keeps the last point, so the
                    // movement carries over to the next event.
                    return true;
                }
                if (dragDirection == 2) {
                    // 垂直方向控制亮度或音量
                    if (isLeftSide) {
                        // Equals -2·dy/screenHeight, so moving up is positive. With screenHeight
                        // 2000, moving up 100 px gives 0.1.
                        dragCallback.adjustBrightness(-moveDownY / screenHeight / 0.5f);
                    } else {
                        dragCallback.adjustVolume(-moveDownY / screenHeight / 0.5f);
                    }
                } else {
                    // The compound assignment casts the float sum back to int on every event.
                    // Moving 54 px on a 1080 px screen adds 54·720/1080 = 36.
                    dragProgress += moveDownX * 720f / screenWidth;
                    //这里添加互动题控制
                    if (!isScrolling && !b) {
                        dragCallback.onScrollStart();
                    }
                    isScrolling = true;
                    if (!b) {
                        // Passes the total since ACTION_DOWN, not the step.
                        dragCallback.seekTo(dragProgress);
                    }
                }
                lastX = nowX;
                lastY = nowY;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isPressed = false;
                isScrolling = false;
                if (Math.abs(nowX - downX) > touchSlop || Math.abs(nowY - downY) > touchSlop) {
                    clickValid = false;
                    // Only horizontal drags report a seek end.
                    if (dragDirection == 1 && !b) {
                        dragCallback.onSeekFinished(dragProgress);
                    }
                }

                // 只有在不是长按的时候才判断单击
                if (clickValid && !isLongPressed) {
                    final long tapTime = lastTapTime = System.currentTimeMillis();
                    tapCount.incrementAndGet();
                    handler.removeCallbacks(singleTapRunnable); // 取消之前待触发的任务
                    singleTapRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (tapTime == lastTapTime) {
                                    if (tapCount.get() == 1) {
                                        //单击
                                        dragCallback.onTapAction(true);

                                    } else if (tapCount.get() == 2) {
                                        //双击
                                        dragCallback.onTapAction(false);
                                    }
                                    tapCount.set(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // A second tap within 230 ms removes this runnable. The newer one then sees a
                    // count of 2 and reports a double tap.
                    handler.postDelayed(singleTapRunnable, 230);
                }

                // 处理长按结束
                //说明长按完成
                handler.removeCallbacks(longPressRunnable);
                isLongPressPending = false;
                // The end is reported only if the long-press runnable actually fired during this
                // gesture.
                if (isLongPressed) {
                    dragCallback.onLongPressEnd();
                    isLongPressed = false;
                }
                dragCallback.onTouchEnd();

                downX = 0;
                downY = 0;
                lastX = 0;
                lastY = 0;
                clickValid = true;
                break;
        }
        if (b){
            // By default this calls forceCloseUI.
            interactionGuard.onInteractionHandled();
        }
        return true;
    }


    private boolean isScrolling = false;

    /**
     * The first direction locked stays until the next ACTION_DOWN resets dragDirection to 0.
     */
    private void lockDirection(int direction) {
        if (dragDirection == 0) {
            dragDirection = direction;
        }
    }
}
