package com.dradenor.yike.mvp.playback.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The test menu's floating button: a finger that drags it and lifts gives no click. */
@RunWith(RobolectricTestRunner.class)
public class DragFloatActionButtonTest {

    @Test
    public void aDragWhoseLastMoveIsSmallGivesNoClick() {
        Activity activity = Robolectric.setupActivity(Activity.class); // attached, so the click's post runs
        FrameLayout parent = new FrameLayout(activity);
        DragFloatActionButton button = new DragFloatActionButton(activity);
        parent.addView(button, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        int slop = ViewConfiguration.get(activity).getScaledPagingTouchSlop();

        // down at 10, a drag of slop + 20 to the right, a last move of 1 pixel, and the finger lifts
        float[] xs = {10, 30 + slop, 31 + slop, 31 + slop};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            button.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], xs[i], 50, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, clicks[0]);
    }
}
