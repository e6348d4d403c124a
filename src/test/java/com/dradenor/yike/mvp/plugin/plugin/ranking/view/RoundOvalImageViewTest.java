/*
 * Puts the view in a frame at 120 by 80 and idles the main looper so layout runs, then confirms
 * the width is 120. It then switches the view to circle and idles again, after which both sides
 * must equal the shorter side, 80.
 */
package com.dradenor.yike.mvp.plugin.plugin.ranking.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ranking's shaped image: turned into a circle once laid out, it squares itself on its shorter side. */
@RunWith(RobolectricTestRunner.class)
public class RoundOvalImageViewTest {

    @Test
    public void aLaidOutViewSwitchedToCircleBecomesSquare() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        RoundOvalImageView view = new RoundOvalImageView(activity);
        parent.addView(view, new FrameLayout.LayoutParams(120, 80));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, view.getWidth());

        view.setType(RoundOvalImageView.TYPE_CIRCLE);
        // Without this idle the new layout pass would not have run, and the width would still read
        // 120.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, view.getWidth());
        assertEquals(80, view.getHeight());
    }
}
