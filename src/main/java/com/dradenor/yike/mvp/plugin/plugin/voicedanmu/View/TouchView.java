/*
 * Turns touches on a text view into a hold-to-talk gesture that is reported through
 * TouchCheckListener. dispatchTouchEvent handles every event itself. A DOWN inside the accepted
 * area calls onTouchDown and schedules mLongPressRunnable. If the finger is still down after
 * longTime milliseconds, the runnable marks the gesture effective and calls onLongPress. Only an
 * effective gesture sends onTouchMove while the finger moves and onTouchEnd on UP, each with a
 * flag telling whether the finger is inside the judged area; otherwise UP and CANCEL send
 * onTouchCancel. The flags isReleased, isEffective and isActionLongDown are shared by the event
 * handling and the delayed runnable, and UP and CANCEL reset all three.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@SuppressLint("AppCompatCustomView")
public class TouchView extends TextView {
    /**
     * Redirect read by every PatchProxy.proxy call below; when the proxy reports isSupported, the
     * method returns its result at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 日志
     */
    private Logger mLog = Logger.getLogger("TouchView");

    /**
     * 用户触发长按的时间
     */
    private int longTime = 300;

    /**
     * 用于判断是否触发长按, 只有当longTime时长后还是ACTION_DOWN才触发长按回调
     */
    private Runnable mLongPressRunnable;

    /**
     * 长按是否生效
     */
    boolean isEffective = false;

    /**
     * Receives all gesture callbacks; while it is null, DOWN schedules no long press and no
     * callback is sent.
     */
    TouchCheckListener mTouchCheckListener;

    /**
     * 判断长按Action是否激发
     */
    boolean isActionLongDown = false;

    /**
     * up是否为释放状态
     */
    boolean isReleased;

    /**
     * 改变长按判定区域
     */
    public boolean changeJudgeArea = false;

    /**
     * 手指上一时刻x、y轴坐标值
     */
    float x = 0;
    float y = 0;
    float down_y = 0;
    /**
     * Set on each MOVE when the finger is more than 120 pixels above the view's top, and passed to
     * onTouchMove as its second argument.
     */
    boolean isUp = false;

    public TouchView(Context context) {
        this(context, null);
    }

    /**
     * The long-press runnable is built once, so the same instance can be posted on DOWN and
     * removed with removeCallbacks on UP or CANCEL.
     */
    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLongPressRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47159, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A release before the delay ran sets isReleased, so a late run does nothing.
                if (isReleased) return;
                // isActionLongDown keeps onLongPress to one call per gesture, even if the runnable
                // was posted more than once before a release.
                if (mTouchCheckListener != null && !isActionLongDown) {
                    isEffective = true;
                    isActionLongDown = true;
                    mTouchCheckListener.onLongPress();
                }
            }
        };
    }

    /**
     * Setting true lets MOVE and UP report to the listener without waiting for a long press; UP
     * and CANCEL reset it to false.
     */
    public void setEffective(boolean effective) {
        isEffective = effective;
    }

    /**
     * The value is used as the postDelayed delay, so it is in milliseconds, and it applies from
     * the next DOWN.
     */
    public void setLongTime(int second) {
        longTime = second;
    }

    public void setOnTouchCheckListener(TouchCheckListener listener) {
        mTouchCheckListener = listener;
    }

    /**
     * Returning true for every action keeps this view as the target of the whole gesture, so MOVE
     * and UP still arrive after the finger leaves its bounds.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 47157, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        float absYSpeed = Math.abs(event.getY());
        int isYLimit = DensityUtil.dp2px(100.0F);
        // 55 dp in pixels; when changeJudgeArea is false, a y above -personPace counts as inside.
        // With density 2, personPace is 110, so y = -100 is inside and y = -120 is outside.
        int personPace = DensityUtil.dp2px(55.0F);
        // Holds the view's width; DOWN is accepted only for an x less than it.
        int mapHeight = getWidth();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                //记录下手指点下去的位置
                if (mTouchCheckListener != null &&
                        event.getX() < mapHeight && event.getY() >
                        (-personPace)) {
                    // Only an accepted DOWN sends onTouchDown and schedules the long press; after
                    // any other DOWN the gesture can become effective only through setEffective.
                    isReleased = false;
                    mTouchCheckListener.onTouchDown();
                    postDelayed(mLongPressRunnable, longTime);
                }
                down_y = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                //取消发生时，无需执行后面的动作
                if (mTouchCheckListener != null) {
                    mTouchCheckListener.onTouchCancel();
                }
                // Resetting all three flags and removing the pending runnable lets the next DOWN
                // start a fresh gesture.
                isReleased = true;
                isEffective = false;
                isActionLongDown = false;
                removeCallbacks(mLongPressRunnable);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Without a completed long press, lifting the finger is reported as a cancel
                // rather than an end.
                if (isEffective){
                    //生效时才会执行onTouchMove or onTouchEnd
                    if (mTouchCheckListener != null) {
                        // With changeJudgeArea, the judged area is the view's own rectangle from
                        // 0,0 to width,height; otherwise only the vertical limit of -personPace is
                        // checked, so any x counts.
                        if (changeJudgeArea) {
                            if ((event.getY() < 0) || (event.getX() < 0) || (event.getY() > getHeight()) || (event.getX() > getWidth())) {
                                mTouchCheckListener.onTouchEnd(false);
                            } else {
                                mTouchCheckListener.onTouchEnd(true);
                            }
                        } else {
                            if (event.getY() < -personPace) {
                                mTouchCheckListener.onTouchEnd(false);
                            } else {
                                mTouchCheckListener.onTouchEnd(true);
                            }
                        }
                    }
                }else if (mTouchCheckListener != null) {
                    mTouchCheckListener.onTouchCancel();
                }
                isReleased = true;
                isEffective = false;
                isActionLongDown = false;
                removeCallbacks(mLongPressRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // 120 raw pixels, not converted from dp like personPace: y = -121 gives -1 and
                // sets isUp, while y = -120 gives 0 and clears it.
                if (event.getY() + (100 + 20) < 0) {
                    isUp = true;
                } else {
                    isUp = false;
                }

                // isUp is recomputed on every MOVE, but the listener hears about it only once the
                // gesture is effective.
                if (isEffective) {
                    if (mTouchCheckListener != null) {
                        if (changeJudgeArea) {
                            if ((event.getY() < 0) || (event.getX() < 0) || (event.getY() > getHeight()) || (event.getX() > getWidth())) {
                                mTouchCheckListener.onTouchMove(false, isUp);
                            } else {
                                mTouchCheckListener.onTouchMove(true, isUp);
                            }
                        } else {
                            if (event.getY() < (-personPace)) {
                                mTouchCheckListener.onTouchMove(false, isUp);
                            } else {
                                mTouchCheckListener.onTouchMove(true, isUp);
                            }
                        }
                    }
                }
                x = event.getX();
                y = event.getY();
                break;
        }
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 47158, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding with GONE reports onTouchEnd(false) before the view disappears, whether or not a
        // gesture is in progress; INVISIBLE sends nothing.
        if (visibility == GONE) {
            if (mTouchCheckListener != null) {
                mTouchCheckListener.onTouchEnd(false);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * touch事件接收者接口
     */
    public interface TouchCheckListener {
        /**
         * 触摸倒控件，没有其他后续动作后生效
         */
        void onTouchDown();

        /**
         * 移动过程中会重复会调用，直行up
         * @param isIn 是否在区域中
         * @param isUp 是否需要上滑处理
         */
        void onTouchMove(boolean isIn, boolean isUp);

        /**
         * 长按触发
         */
        void onLongPress();

        /**
         * 长按生效,up在不生效区域内
         * @param isOnTouchEnd 是否up区域内的动作
         */
        void onTouchEnd(boolean isOnTouchEnd);

        // 触摸取消
        void onTouchCancel();
    }
}
