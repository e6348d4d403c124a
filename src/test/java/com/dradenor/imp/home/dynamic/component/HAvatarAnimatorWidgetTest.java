package com.dradenor.imp.home.dynamic.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dradenor.imp.models.WItem;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The avatar row animates while it is in the window and leaves nothing ticking once it is gone. */
@RunWith(RobolectricTestRunner.class)
public class HAvatarAnimatorWidgetTest {

    @Test
    public void aRowShownTwiceLeavesNothingTickingOnceGone() {
        // each step of the row ends at once
        ValueAnimator.setDurationScale(0f);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        WItem item = new WItem();
        item.setImageList(Arrays.asList("a.png", "b.png", "c.png", "d.png"));
        HAvatarAnimatorWidget widget = new HAvatarAnimatorWidget(page);
        widget.setData(item);
        for (int shown = 0; shown < 2; shown++) {
            content.addView(widget);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            content.removeView(widget);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
