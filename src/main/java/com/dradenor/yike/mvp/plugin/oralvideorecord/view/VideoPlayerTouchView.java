/*
 * Turns touches on this FrameLayout into player gestures sent to a GenseePlayerListener. The touch
 * listener set in init reports finger-up or cancel itself, then passes every event to a
 * GestureDetector driven by the inner PlayerGestureListener. Each finger-down resets the scroll
 * mode to NONE. The first scroll of a gesture only picks seek, brightness (left half) or volume
 * (right half), and each later scroll goes to the listener method for that mode. A single
 * confirmed tap is passed on as well, and every callback is skipped while no listener is set.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.oralvideorecord.listener.GenseePlayerListener;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

public class VideoPlayerTouchView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;
    /**
     * Holds one of the four constants above; it is fixed by the first scroll of a gesture and
     * cleared in onDown.
     */
    private int mScrollMode = NONE;//声音、亮度、快进退
    private GenseePlayerListener genseePlayerListener;
    /**
     * Pixels by which the horizontal scroll distance must exceed the vertical one for a drag to
     * count as seeking.
     */
    private int offsetX = 1;
    private GestureDetector gestureDetector;
    private VideoPlayerTouchView.PlayerGestureListener genseePlayOnGestureListener;
    /**
     * Set once a seek scroll has been forwarded, and cleared on finger-down, up and cancel.
     */
    private boolean videoSpeedEnd = false;

    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onDown(MotionEvent e) {
            // When PatchProxy reports the call as supported through changeQuickRedirect, its
            // result is returned and the body below is skipped; the same pattern opens the other
            // methods here.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 45501,
                    new Class[]{MotionEvent.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            // Reset so that every new gesture is classified afresh rather than keeping the
            // previous drag's mode.
            videoSpeedEnd = false;
            mScrollMode = NONE;
            if (genseePlayerListener != null) {
                genseePlayerListener.onDown(e);
            }
            // Returning true for the down event makes the touch listener consume it, so the view
            // keeps receiving the MOVE events that produce onScroll.
            return true;
        }

        /**
         * 触发时机：在触屏模式下，手指滑动的时候触发，只有ACTION_MOVE的时候才会触发
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float diffX, float diffy) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e1, e2, diffX, diffy}, this, changeQuickRedirect, false, 45502,
                    new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            // The first scroll of a gesture only chooses the mode and is not forwarded; reporting
            // starts from the second scroll.
            switch (mScrollMode) {
                case NONE:
                    OralVideoRecordHelper.logger.e("VideoPlayerTouchView", "NONE: " + diffX + "," + diffy);
                    // diffX and diffy are the distances since the previous scroll event. For
                    // example, 10 and 5 give 10 - 5 = 5 > 1, so seek; 3 and 2 give 1, which is not
                    // above 1, so the start point decides.
                    if (Math.abs(diffX) - Math.abs(diffy) > offsetX) {
                        mScrollMode = FF_REW;
                    } else if (e1.getX() < getWidth() / 2) {
                        mScrollMode = BRIGHTNESS;
                    } else {
                        mScrollMode = VOLUME;
                    }
                    break;
                case FF_REW:
                    if (genseePlayerListener != null)
                        genseePlayerListener.onScrollSeek(e1, e2, diffX, diffy);
                    videoSpeedEnd = true;
                    OralVideoRecordHelper.logger.e("VideoPlayerTouchView", "FF_REW: " + diffX + "," + diffy);
                    break;
                case BRIGHTNESS:
                    if (genseePlayerListener != null) {
                        genseePlayerListener.onScrollBrightness(e1, e2, diffX, diffy);
                    }
                    OralVideoRecordHelper.logger.e("VideoPlayerTouchView", "BRIGHTNESS: " + diffX + "," + diffy);
                    break;
                case VOLUME:
                    if (genseePlayerListener != null) {
                        genseePlayerListener.onScrollVolume(e1, e2, diffX, diffy);
                    }
                    OralVideoRecordHelper.logger.e("VideoPlayerTouchView", "VOLUME: " + diffX + "," + diffy);
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 45503,
                    new Class[]{MotionEvent.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            if (genseePlayerListener != null) {
                genseePlayerListener.onSingleTap(e);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    public VideoPlayerTouchView(Context context) {
        super(context);
        init(context);
    }
    public VideoPlayerTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 45499, new Class[]{Context.class},
                Void.TYPE).isSupported) {
            return;
        }
        genseePlayOnGestureListener = new VideoPlayerTouchView.PlayerGestureListener();
        gestureDetector = new GestureDetector(context, genseePlayOnGestureListener);
        // With long press on, a finger held still would enter long-press and the detector would
        // stop reporting scrolls; disabling it keeps a slow drag working.
        gestureDetector.setIsLongpressEnabled(false);
        setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 45500, new Class[]{View.class, MotionEvent.class},
                        Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                //手指抬起或手势取消时触发
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (genseePlayerListener != null) {
                        genseePlayerListener.onTouchUp(event);
                    }
                    videoSpeedEnd = false;
                }
                // The detector's result decides whether this view keeps receiving the rest of the
                // gesture.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 视频操作监听事件
     */
    public void setGenseePlayerListener(GenseePlayerListener genseePlayerListener) {
        // May be set to null; every callback checks for null before use.
        this.genseePlayerListener = genseePlayerListener;
    }
}
