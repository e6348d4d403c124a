/*
 * A seek bar that reports touch gestures to one SeekListener. A touch down may jump the progress
 * to the touched spot and always signals the start of tracking; lifting or cancelling signals the
 * stop. Unless a patch intercepts the call, every event then goes to AppCompatSeekBar's own
 * handling, so normal dragging still works.
 */
package com.dradenor.yike.mvp.playback.plugin.bar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.baidu.homework.livecommon.helper.SeekConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PlayBackSeekbar extends AppCompatSeekBar {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only one listener is held; setting another replaces it, and null turns off all callbacks.
     */
    private SeekListener onMzProgressChanged;

    public interface SeekListener {

        /**
         * In this class it is called only from tap-to-seek on touch down.
         */
        void onProgressChanged(int progress);

        default void onStartTracking() {
        }

        default void onStopTracking() {
        }
    }

    public PlayBackSeekbar(Context context) {
        super(context);
    }

    public PlayBackSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMzProgressChanged(SeekListener onProgressChanged) {
        onMzProgressChanged = onProgressChanged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 42681, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // jump straight to the touched position when enabled
                if (SeekConfigHelper.isTapToSeekEnabled()) {
                    // Scales the touch x across the full view width: with max 100 and width 400, a
                    // touch at x=100 gives 25.
                    int progress = (int) ((((float) getMax()) * event.getX()) / ((float) getWidth()));
                    setProgress(progress);
                    if (onMzProgressChanged != null) {
                        onMzProgressChanged.onProgressChanged(progress);
                    }
                }

                // Fires on every touch down, whether or not tap-to-seek moved the progress.
                if (onMzProgressChanged != null) {
                    onMzProgressChanged.onStartTracking();
                }
                break;
            // ACTION_UP and ACTION_CANCEL both end tracking.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onMzProgressChanged != null) {
                    onMzProgressChanged.onStopTracking();
                }
                break;
        }
        // The superclass result is returned, so the view keeps its normal dragging and feedback.
        return super.onTouchEvent(event);
    }
}
