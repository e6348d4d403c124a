package com.dradenor.yike.mvp.plugin.tutor.chat.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tutor chat's slide panel: shown again while it still slides away, it stays on the screen. */
@RunWith(RobolectricTestRunner.class)
public class BottomSlidePanelTest {

    @Test
    public void aPanelShownAgainWhileSlidingAwayStaysVisible() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        BottomSlidePanel panel = new BottomSlidePanel(container, null);
        panel.setShown(true);
        shadowOf(Looper.getMainLooper()).idle();

        panel.setShown(false); // the slide away starts
        panel.setShown(true); // before it ends
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
    }
}
